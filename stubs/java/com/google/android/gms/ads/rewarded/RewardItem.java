// Stand-in for the ads SDK's RewardItem: the app reads nothing from it.
package com.google.android.gms.ads.rewarded;

/**
 * Unlike the SDK's RewardItem, this has no getAmount() or getType().
 */
public final class RewardItem {
    private final int amount;
    private final String type;

    RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
