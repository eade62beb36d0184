/* Stand-in for the server: the block types that the plugin and its tests name, with their numeric ids. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), BED_BLOCK(26), WEB(30),
	WOOD_STAIRS(53), LADDER(65), COBBLESTONE_STAIRS(67), ICE(79), CAKE_BLOCK(92), VINE(106), BRICK_STAIRS(108),
	SMOOTH_STAIRS(109), WATER_LILY(111), NETHER_BRICK_STAIRS(114), SANDSTONE_STAIRS(128), SPRUCE_WOOD_STAIRS(134),
	BIRCH_WOOD_STAIRS(135), JUNGLE_WOOD_STAIRS(136), QUARTZ_STAIRS(156), ACACIA_STAIRS(163), DARK_OAK_STAIRS(164),
	RED_SANDSTONE_STAIRS(180);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** Whether the block is a full opaque cube: of the types here, only stone. */
	public boolean isOccluding() {
		return this == STONE;
	}
}
