/*
 * Enum of hack categories, each paired with the display name that the ban and kick events expose;
 * the events pick a constant by matching its constant name against a ModuleType name.
 */
package me.galrolio.Events;

public enum EnumHack {

	SPAM("Spam"), WATERWALK("WaterWalk"), NOFALL("NoFall"), INVWALK("InvWalk"), FASTEAT("FastEat"), FASTHEAL("FastHeal"),
	AIMBOT("Aimbot"), BOWAIMBOT("BowAimbot"), KILLAURA("KillAura"), NOSWING("NoSwing"), CREATIVENUKER("CreativeNuker"),
	GLIDE("Glide"), AUTORESPAWN("AutoRespawn"), FASTBOW("FastBow"), AUTOCLICKER("AutoClicker"), BEDFUCKER("BedFucker"),
	FLY("Fly"), ANTISPEED("Speed"), ANTIPHASE("Phase"), ANTIFASTLADDER("FastLadder");
	
	String name;
	
	EnumHack(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
}
