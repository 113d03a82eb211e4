package unnamed;

import com.ui.GObject;

/**
 * The shop row telling that a new map is open; ShopWindow puts it at the top of its list.
 */
public class MapUnlockItem extends GObject {

    public void init() {
        loadUi("shop/地图解锁item");
    }
}
