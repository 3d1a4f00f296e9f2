// Engine stand-in (README): level entity loader.
package org.anddev.andengine.f;

import org.xml.sax.Attributes;

public interface b {

	void a(String tag, Attributes attributes); // handles the tag's attributes
}
