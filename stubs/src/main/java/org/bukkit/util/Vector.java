/* Stand-in for the server: a mutable three-component vector. */
package org.bukkit.util;

/**
 * No equals or hashCode, unlike Bukkit, so two vectors with the same components are not equal
 * here.
 */
public class Vector implements Cloneable {

	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector subtract(Vector vec) {
		x -= vec.x;
		y -= vec.y;
		z -= vec.z;
		return this;
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public Vector normalize() {
		return multiply(1 / length());
	}

	public double distance(Vector o) {
		return clone().subtract(o).length();
	}

	/** The angle to the other vector, in radians. */
	public float angle(Vector o) {
		double dot = (x * o.x + y * o.y + z * o.z) / (length() * o.length());
		return (float) Math.acos(Math.max(-1, Math.min(1, dot)));
	}

	@Override
	public Vector clone() {
		return new Vector(x, y, z);
	}
}
