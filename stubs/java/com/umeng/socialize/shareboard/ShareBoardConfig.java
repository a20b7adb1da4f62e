// Stand-in for UMeng share: the share board's look; kept, never drawn.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_CIRCULAR = 1;

    int position;
    int itemShape;
    boolean cancelVisible;
    boolean titleVisible = true;
    int itemColor, boardColor, indicatorColor, cancelTextColor;
    String cancelText;

    public ShareBoardConfig setShareboardPostion(int position) {
        this.position = position;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        itemShape = shape;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelVisible = visible;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundColor(int color) {
        itemColor = color;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        boardColor = color;
        return this;
    }

    public ShareBoardConfig setIndicatorColor(int color) {
        indicatorColor = color;
        return this;
    }

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        titleVisible = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        cancelText = text;
        return this;
    }

    public ShareBoardConfig setCancelButtonTextColor(int color) {
        cancelTextColor = color;
        return this;
    }
}
