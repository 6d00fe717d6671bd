/*
 * Immutable width and height pair for camera and screen sizes; equality compares both dimensions,
 * while ordering compares area only, so 100x200 and 200x100 compare as 0 yet are not equal.
 */
package com.lormetia.frontback.capture.hierarchy;

public final class ImageSize implements Comparable {
	private final int height;
	private final int width;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public ImageSize() {
		this(0, 0);
	}

	public int getWidth() {
		return width;
	}

	public boolean isEmpty() {
		return getArea() == 0;
	}

	public int getHeight() {
		return height;
	}

	public int getArea() {
		return width * height;
	}

	/**
	 * Width over height as a float; a zero height gives infinity, or NaN when width is also zero.
	 */
	public float getRatio() {
		return width * 1.0F / height;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			if (this == o) {
				result = true;
			} else if (o instanceof ImageSize) {
				ImageSize size = (ImageSize) o;
				result = (width == size.width && height == size.height);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return width + "x" + height + " / ratio = " + getRatio();
	}

	@Override
	public int hashCode() {
		// Swaps the 16-bit halves of width and XORs in height; e.g. width 1, height 2 gives 65536
		// ^ 2 = 65538.
		return (width << 16 | (width >>> 16)) ^ height;
	}

	/**
	 * Throws ClassCastException for anything that is not an ImageSize.
	 */
	@Override public int compareTo(Object other) {
		return compareArea((ImageSize) other);
	}

	public int compareArea(ImageSize other) {
		return getArea() > other.getArea() ? 1 : getArea() < other.getArea() ? -1 : 0;
	}
}
