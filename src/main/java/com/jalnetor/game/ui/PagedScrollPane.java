package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A horizontal ScrollPane of pages side by side, each as large as the pane. When a drag or fling
 * ends, it settles on the nearest whole page.
 */
public class PagedScrollPane extends ScrollPane {
    private final Table content;
    private boolean settled = true;

    public PagedScrollPane() {
        super(null);
        content = new Table();
        setWidget(content);
        setScrollingDisabled(false, true);
        setOverscroll(false, false);
    }

    public void addPage(Actor page) {
        content.add(page);
    }

    @Override
    public void layout() {
        for (Cell<?> cell : content.getCells()) {
            cell.width(getWidth()).height(getHeight());
        }
        content.invalidate();
        super.layout();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isPanning() || isFlinging()) {
            settled = false;
        } else if (!settled && getWidth() > 0) {
            settled = true;
            setScrollX(Math.round(getScrollX() / getWidth()) * getWidth());
        }
    }
}
