/*
 * Records owned in-app purchase ids in the IAP save data and answers whether an id is owned.
 */
package unnamed;

import com.renviro.IapData;

/**
 * The permanent in-app purchases owned (ids 1 speed, 2 merge, 3 attack, 4 gold buff).
 */
public class PurchaseModule extends BaseGuide {
    private IapData data;

    @Override
    void load() {
        data = (IapData) sequencer.iap.getValue();
    }

    public void markPurchased(int iapId) {
        // The contains check keeps each id once; a repeat purchase still saves.
        if (!data.purchasedIds.contains(iapId, false)) {
            data.purchasedIds.add(iapId);
        }
        sequencer.iap.finish(true);
    }

    public boolean isPurchased(int iapId) {
        return data.purchasedIds.contains(iapId, false);
    }

}
