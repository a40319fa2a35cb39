// the size of the battle's map, and the names of the islands
public final class Bounds {

	public static String[] mapNames = { "Cô Tô", "Cát Bà", "Bạch Long Vĩ", "Lý Sơn", "Phú Quốc", "Côn Đảo", "Hòn Mê", "Cù Lao Chàm", "Hòn Tre", "Trường Sa", "Hoàng Sa", "Phú Quý", "Hòn Khoai", "Thổ Chu" };
	public static int width;
	public static int height;
	// the water line: below it a tank is lost
	public static int bottom;
	public static boolean enabled;
	public static boolean collisionEnabled;

	public static boolean check(int x, int y, byte kind) {
		return GameState.terrain.isSolid(x, y);
	}
}
