// Engine stand-in (README): Scene.
package org.anddev.andengine.d.c;

import java.util.ArrayList;

import org.anddev.andengine.e.a.a_2;

public class b_2 {

	private final ArrayList<org.anddev.andengine.d.b.b> children = new ArrayList<>(); // attached entities
	private final ArrayList<e> areas = new ArrayList<>(); // touch areas
	private final ArrayList<org.anddev.andengine.b.a> handlers = new ArrayList<>(); // update handlers
	private d listener; // scene touch listener
	private c areaListener; // area touch listener
	private b_2 child; // modal child scene

	public void b(org.anddev.andengine.d.b.b entity) { // attaches a child
		children.add(entity);
	}

	public void a(e area) { // registers a touch area
		areas.add(area);
	}

	public void a(d l) { // sets the scene touch listener
		listener = l;
	}

	public void a(c l) { // sets the area touch listener
		areaListener = l;
	}

	public void a(org.anddev.andengine.b.a handler) { // registers an update handler
		handlers.add(handler);
	}

	public void a(b_2 scene) { // sets a modal child scene
		child = scene;
	}

	public void c() { // clears the child scene
		child = null;
	}

	public boolean b() { // has a child scene
		return child != null;
	}

	public b_2 d() { // the child scene
		return child;
	}

	public boolean a(a_2 event) { // passes a touch on
		if (child != null)
			return child.a(event);
		float x = event.b(), y = event.c();
		for (int i = areas.size() - 1; i >= 0; i--) {
			e area = areas.get(i);
			if (area.b() && area.f(x, y) && (area.a(event, x, y) || areaListener != null && areaListener.a(event, area, x, y)))
				return true;
		}
		return listener != null && listener.a(this, event);
	}

	public void e(float seconds) { // one update
		for (int i = 0; i < handlers.size(); i++)
			handlers.get(i).a(seconds);
		for (int i = 0; i < children.size(); i++)
			children.get(i).e(seconds);
		if (child != null)
			child.e(seconds);
	}
}
