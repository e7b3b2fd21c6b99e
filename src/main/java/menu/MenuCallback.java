package menu;

/**
 * Handles a selected menu item; true when it was handled.
 */
public interface MenuCallback {
    boolean onItemSelected();
}
