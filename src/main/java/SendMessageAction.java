/**
 * Sends the shared input dialog's text to the senderId of the message entry selected on the
 * screen, marks that entry replied, shows a confirmation and sets a 100-tick message cooldown;
 * empty text sends nothing.
 */
final class SendMessageAction implements Action {
    private MessageScreen screen;

    SendMessageAction(MessageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        ZoneInfo zone = (ZoneInfo) this.screen.messages.elementAt(this.screen.selected);
        String text;
        if ((text = Game.inputDialog.inputBox.getText()).length() == 0) {
            return;
        }
        PacketSender.getInstance().sendMessage(zone.senderId, text);
        zone.replied = true;

        Game.showAlert("Đã gửi tin nhắn");

        Game.messageCooldown = 100;
    }
}
