// Stand-in for MagicIndicator's IPagerTitleView
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs): a tab title of a
// CommonNavigator, told when it is selected and how far the pager is from it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager moves away from this title; percent goes from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** The pager moves to this title; percent goes from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);
}
