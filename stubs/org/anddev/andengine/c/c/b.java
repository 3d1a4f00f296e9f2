// Engine stand-in (README): screen orientation.
package org.anddev.andengine.c.c;

public enum b {
	PORTRAIT // portrait
}
