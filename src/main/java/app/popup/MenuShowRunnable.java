package app.popup;

/**
 * Runs once the menu has its size: the cells are added on the first show, then animated in.
 */
class MenuShowRunnable implements Runnable {
    final ContractMenuPopup popup;

    MenuShowRunnable(ContractMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (!popup.itemsAdded) {
            popup.menuLayout.addMenuItems(new MenuItemClickListener(popup));
            popup.itemsAdded = true;
        } else {
            popup.menuLayout.hideItems();
        }
        popup.menuLayout.showItems();
    }
}
