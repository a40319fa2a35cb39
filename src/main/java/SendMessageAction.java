final class SendMessageAction implements Action {
    private MessageScreen screen;

    SendMessageAction(MessageScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        ZoneInfo zone = (ZoneInfo) this.screen.messages.elementAt(this.screen.selected);
        String text;
        if ((text = Game.inputDialog.field.getText()).length() == 0) {
            return;
        }
        PacketSender.getInstance().sendIdAndName(zone.zoneId, text);
        zone.zoneLocked = true;

        Game.showMessage("Đã gửi tin nhắn");

        Game.messageDelay = 100;
    }
}
