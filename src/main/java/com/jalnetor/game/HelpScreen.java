/*
 * Shows the guide as a horizontally paged scroll pane of twelve pages, built once in the
 * constructor and drawn by a stage that also takes input. Each page's background is a drawable
 * named after its two-digit index. Next and Back labels scroll by one virtual screen width. On the
 * last page a play image resets the stored level to 1 and opens the game screen.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.jalnetor.game.ui.Font;
import com.jalnetor.game.ui.FontSize;
import com.jalnetor.game.ui.GameColor;
import com.jalnetor.game.ui.PagedScrollPane;
import com.jalnetor.game.ui.PreferencesKeys;

import java.util.Locale;

public class HelpScreen extends BaseScreen {
    /**
     * Pages 0 through this index are built, twelve in all.
     */
    private static final int LAST_GUIDE_PAGE = 11;
    private Stage stage;
    private SpriteBatch batch;
    private Viewport gamePort;

    public HelpScreen(final IBounceBallsGame game) {
        batch = game.getBatcher();
        gamePort = new FillViewport(game.getVirtualWidth(), game.getVirtualHeight());
        stage = new Stage(gamePort, batch);
        // This stage receives input from the moment the screen is constructed.
        Gdx.input.setInputProcessor(stage);

        Table table = new Table();
        table.setDebug(false);
        table.top().left().setFillParent(true);

        final PagedScrollPane scrollPane = new PagedScrollPane();
        table.add(scrollPane).expand().fill();
        for (int i = 0; i <= LAST_GUIDE_PAGE; i++) {
            Table tablePage = new Table();
            // Zero-padded index: page 3 uses Guide/03.png, page 11 uses Guide/11.png.
            String regionName = String.format(Locale.US,"Guide/%02d.png", i);
            tablePage.setBackground(getDrawable(regionName));

            Label nextButton = createNextButton(game, scrollPane);
            Label backButton = createBackButton(game, scrollPane);

            // The first page gets no Back, and the last gets the play image in place of Next.
            if(i != 0){
                tablePage.add(backButton).bottom().left().width(80f).height(30f).fill().expand().pad(40f);
            }

            if(i != LAST_GUIDE_PAGE){
                tablePage.add(nextButton).bottom().right().width(80f).height(30f).fill().expand().pad(40f);
            }
            if(i == LAST_GUIDE_PAGE){
                Image playButton = createPlayButton(game);
                tablePage.add(playButton).bottom().left().width(90f).height(90f).pad(40);
            }
            tablePage.setDebug(false);
            scrollPane.addPage(tablePage);
        }

        // The pane itself is not a touch target; only its children are.
        scrollPane.setTouchable(Touchable.childrenOnly);
        stage.addActor(table);
    }

    private Image createPlayButton(final IBounceBallsGame game) {
        Image playbutton = new Image(getDrawable("ball-play.png"));

        playbutton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Starting from the guide always begins at level 1, overwriting any saved level.
                getPrefs().putInteger(PreferencesKeys.currentLevel.toString(), 1).flush();
                game.moveToGameScreen();
            }
        });

        return playbutton;
    }

    private Label createNextButton(final IBounceBallsGame game, final PagedScrollPane scrollPane) {
        Label.LabelStyle buttonStyle = getLabelStyle(Font.BOLD, FontSize.LARGE, GameColor.GOLDEN);
        Label nextButton = new Label("NEXT",buttonStyle);

        nextButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Targets the rectangle one virtual width right of the current offset: with width
                // 480 at offset 480 it aims at 960, the third page.
                scrollPane.scrollTo(scrollPane.getScrollX() + game.getVirtualWidth(),0, game.getVirtualWidth(), game.getVirtualHeight());
            }
        });
        nextButton.setPosition(0,0);
        nextButton.setAlignment(Align.center);
        return nextButton;
    }

    private Label createBackButton(final IBounceBallsGame game, final PagedScrollPane scrollPane) {
        Label.LabelStyle buttonStyle = getLabelStyle(Font.BOLD, FontSize.LARGE, GameColor.GOLDEN);
        Label backbutton = new Label("BACK",buttonStyle);
        backbutton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Targets one width left of the offset; page 0 has no Back, so this never aims
                // left of the first page.
                scrollPane.scrollTo(scrollPane.getScrollX() - game.getVirtualWidth(),0, game.getVirtualWidth(), game.getVirtualHeight());
            }
        });
        return backbutton;
    }

    /**
     * The back key does nothing on this screen.
     */
    @Override
    public void handleBack() {
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The window is cleared, then its lower half is cleared again under a scissor in the same
        // color, so the stage draws over one solid color.
        Color visibleColor = Color.valueOf("#574d4a");
        Gdx.gl.glClearColor(visibleColor.r ,visibleColor.g, visibleColor.b, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Color nonVisibleColor = Color.valueOf("#574d4a");

        //Turn on scissoring
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);

        //Limit clearing to the lower half of the screen
        Gdx.gl.glScissor(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()/2);

        Gdx.gl.glClearColor(nonVisibleColor.r, nonVisibleColor.g, nonVisibleColor.b, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //Deactivate scissoring
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);

        // The batch is shared with the game, so it is switched to the stage camera before drawing.
        batch.setProjectionMatrix(stage.getCamera().combined);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // Updates the viewport without re-centring its camera.
        gamePort.update(width, height);
    }

    @Override
    public Stage getStage() {
        return stage;
    }
}
