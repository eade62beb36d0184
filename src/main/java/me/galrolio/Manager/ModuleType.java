/*
 * Lists each check with the display name used in config keys and strike maps, and with its kick
 * count.
 */
package me.galrolio.Manager;

public enum ModuleType {
	
	SPAM("Spam", 6),
	WATERWALK("WaterWalk", 3),
	NOFALL("NoFall", 2),
	INVWALK("InvWalk", 2),
	FASTEAT("FastEat", 1),
	FASTHEAL("FastHeal", 3),
	AIMBOT("Aimbot", 1),
	BOWAIMBOT("BowAimbot", 1),
	KILLAURA("KillAura", 2),
	NOSWING("NoSwing", 2),
	CREATIVENUKER("CreativeNuker", 7),
	AUTORESPAWN("AutoRespawn", 0),
	GLIDE("Glide", 0),
	FASTBOW("FastBow", 2),
	AUTOCLICKER("AutoClicker", 10),
	BEDFUCKER("BedFucker", 0),
	FLY("Fly", 0),
	ANTISPEED("Speed", 0),
	ANTIPHASE("Phase", 0),
	ANTIFASTLADDER("FastLadder", 0);
	
	private String name;
	
	private int count;
	
	private ModuleType(String name, int count) {
		this.name = name;
		this.count = count;
	}
	
	public String getName() {
		return name;
	}
	
	public int getCount() {
		// Returns the threshold punish compares against: SPAM's 6 gives 5, and a count of 0 gives
		// -1, which makes those checks kick on the first detection.
		return count - 1;
	}
	
	public static ModuleType getByName(String name) {
		// Looks up the constant name, such as ANTISPEED, not the display name such as Speed;
		// valueOf throws IllegalArgumentException for an unknown name.
		return ModuleType.valueOf(name);
	}
	
}
