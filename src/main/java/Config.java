public final class Config {

	// the drawing mode of the options: true is the default one
	public static boolean drawRgb = true;
}
