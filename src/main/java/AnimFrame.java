/**
 * Pairs a LoginScreen sprite with a drawing position and a frame index that starts at -1 rather
 * than 0.
 */
final class AnimFrame {
    int posX;
    int posY;
    int frameIndex;
    final LoginScreen sprite;

    public AnimFrame(LoginScreen sprite, int posX, int posY) {
        this.sprite = sprite;
        this.posX = posX;
        this.posY = posY;
        this.frameIndex = -1;
    }
}
