// Engine stand-in (README): number shown in a tiled digit font.
package com.a.a;

import org.anddev.andengine.d.e.a;

public class d {

	private final a[] digits; // one sprite a digit
	private int value; // the number shown

	public d(int maxDigits, float width, float height, boolean b, org.anddev.andengine.opengl.c.c.d font, org.anddev.andengine.d.c.b_2 scene) { // attaches its digits
		digits = new a[maxDigits];
		for (int i = 0; i < maxDigits; i++) {
			digits[i] = new a(0, 0, width / maxDigits, height, font);
			scene.b(digits[i]);
		}
	}

	public void a() { // shows 0
		a(0);
	}

	public void a(int number) { // shows the number
		value = number;
		String s = String.valueOf(number);
		for (int i = 0; i < digits.length; i++) {
			digits[i].a(i < s.length());
			if (i < s.length())
				digits[i].b(s.charAt(i) - '0');
		}
	}

	public int b() { // the number shown
		return value;
	}

	public void a(float x, float y) { // position
		for (int i = 0; i < digits.length; i++)
			digits[i].a_(x + i * digits[i].j(), y);
	}
}
