/**
 * A plain mutable holder for three public strings, with no behaviour.
 */
public final class TextRecord {

    public String title;
    public String text;
    public String detail;
}
