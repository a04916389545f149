// Stand-in for the pull-to-refresh list's refresh listener.
package me.maxwin.view;

public interface c {
	void a();
}
