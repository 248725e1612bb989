/*
 * Builds and draws the home menu: a full-screen scene2d Stage laid out as four stacked rows over a
 * two-tone cleared background and a scaled background image. The rows are a score panel with menu
 * and settings buttons, a small bat icon, the logo, and the play button with rate and share
 * buttons. The constructor creates the camera, viewport and stage, routes input to that stage,
 * lays out the rows, and then creates the settings dialog that the settings button opens. Button
 * listeners hand control to the game object; play first resets the stored current level to 1. The
 * scores shown are read from preferences once, when the panel is built.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.jalnetor.game.adapter.FirebaseAdapter;
import com.jalnetor.game.ui.ButtonSize;
import com.jalnetor.game.ui.Font;
import com.jalnetor.game.ui.FontSize;
import com.jalnetor.game.ui.GameColor;
import com.jalnetor.game.ui.PreferencesKeys;
import com.jalnetor.game.ui.SettingsDialog;
import com.jalnetor.game.ui.utils.StringFormatUtils;

/**
 * Screen whose stage, viewport and camera are created here and kept for the life of the instance;
 * the SpriteBatch comes from the game and is not created here.
 */
public class HomeScreen extends BaseScreen {
    private Texture background;
    private SpriteBatch batch;
    private Stage stage;
    private OrthographicCamera guiCam;
    private Viewport gamePort;
    private IBounceBallsGame game;

    private Label bestScoreTitle, bestScoreValue;

    private static final FirebaseAdapter adapter = FirebaseAdapter.getInstance();
    private SettingsDialog settingsDialog;

    public HomeScreen(IBounceBallsGame game) {
        this.game = game;

        background = loadTexture("home-page-background.png");
        batch = game.getBatcher();

        guiCam = new OrthographicCamera();
        // ExtendViewport keeps the virtual width and height visible and extends the world in one
        // direction on screens of other aspect ratios; guiCam is the camera the stage draws with.
        gamePort = new ExtendViewport(game.getVirtualWidth(), game.getVirtualHeight(), guiCam);
        stage = new Stage(gamePort, batch);
        // From here on only this stage receives input, replacing whatever processor was set
        // before.
        Gdx.input.setInputProcessor(stage);

        Table wholeTable = new Table();
        wholeTable.setDebug(false);

        // The root table fills the stage, and its four rows take 20, 5, 15 and 60 percent of its
        // height, which adds up to the whole table; changing one share means adjusting the others
        // to keep the total at 100 percent.
        wholeTable.top().left().pad(5, 5, 5, 5).setFillParent(true);
        wholeTable.add(createTopPanel()).expandX().fillX().height(Value.percentHeight(0.2f, wholeTable));
        wholeTable.row();
        wholeTable.add(createBatTable()).expandX().fillX().height(Value.percentHeight(0.05f, wholeTable));
        wholeTable.row();
        wholeTable.add(createLogoTable()).expandX().fillX().height(Value.percentHeight(0.15f, wholeTable));
        wholeTable.row();
        wholeTable.add(createBallPlayTable()).expandX().fillX().height(Value.percentHeight(0.6f, wholeTable));

        stage.addActor(wholeTable);

        // Built after the layout, yet the settings button still works, because its listener reads
        // this field at click time, not when the listener is created.
        settingsDialog = new SettingsDialog(game, this);

    }

    private Table createBallPlayTable() {
        Table table = new Table();
        table.setDebug(false);
        table.center().top();
        Image ballPlayImageBtn = new Image(getDrawable("ball-play.png"));

        ballPlayImageBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Every play tap restarts from level 1: the level is written and flushed to
                // preferences before login(false) runs, so the stored value is already 1 when
                // login is called.
                getPrefs().putInteger(PreferencesKeys.currentLevel.toString(), 1).flush();
                game.login(false);
            }
        });

        table.add(ballPlayImageBtn).width(90).height(90);
        table.row();

        Table bottomActionTable = new Table();
        Image rateUsImageBtn = new Image(getDrawable("rateus.png"));
        bottomActionTable.add(rateUsImageBtn).width(180).height(53f);

        rateUsImageBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens a fixed store-listing link through the platform's URI support.
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.bouncegame");
            }
        });

        Image shareImageBtn = new Image(getDrawable("share.png"));
        bottomActionTable.add(shareImageBtn).width(180f).height(53f).padLeft(10f);

        shareImageBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sharing is left entirely to the platform service supplied by the game.
                game.getPlaformService().share();
            }
        });

        // The rate and share buttons sit in a nested table so they share one row, 20 units below
        // the 90 by 90 play button.
        table.add(bottomActionTable).padTop(20f);
        return table;
    }

    private Table createLogoTable() {
        float maxWidth = game.getVirtualWidth() * 0.75f;
        Table table = new Table();
        Image logoImage = new Image(getDrawable("BounceMeUp.png"));
        // The logo is three quarters of the virtual width and keeps the image's aspect ratio. With
        // a virtual width of 480 the width is 360, and a 400 by 100 image gets height 360 * 100 /
        // 400 = 90. The image's width and height here are the size it took from its drawable when
        // constructed.
        table.add(logoImage).width(maxWidth).height(logoImage.getHeight() * maxWidth / logoImage.getWidth());
        return table;
    }

    private Table createBatTable() {
        Table batTable = new Table();
        // Right-aligned with 20 units of padding, so the single 30 by 30 icon sits near the right
        // edge of its row.
        batTable.right().padRight(20f);
        batTable.add(new Image(getDrawable("Bat-obstacle.png")))
                .width(30f).height(30f);
        return batTable;
    }

    private Table createTopPanel() {
        Table table = new Table();
        table.setDebug(false);
        table.top().left();

        // Cells are added left to right: menu button, total score block, best score badge,
        // settings button; the two middle cells use expandX and split the spare width between
        // them.
        createMenuButton(table);

        // Both values are read once here, so the panel keeps the preference values from when the
        // screen was built; a missing key reads as 0.
        String totalScore = StringFormatUtils.formatPoints(getPrefs().getInteger(PreferencesKeys.totalScore.toString()));
        String maxScore = StringFormatUtils.formatPoints(getPrefs().getInteger(PreferencesKeys.maxPoints.toString()));

        // Labelled Total Score and showing the totalScore preference; the maxPoints value goes in
        // the badge built below.
        bestScoreTitle = new Label("Total Score", getLabelStyle(Font.NORMAL, FontSize.VERYSMALL, GameColor.BEST_SCORE_TITLE));
        bestScoreValue = new Label(totalScore, getLabelStyle(Font.BOLD, FontSize.VERYLARGE, GameColor.BLACK));

        Table highestScore = new Table();
        highestScore.add(bestScoreTitle);
        highestScore.row();
        highestScore.add(bestScoreValue).expandX();
        table.add(highestScore).expandX();

        Table maxScoreTable = new Table();
        Label maxScoreValue = new Label(maxScore, getLabelStyle(Font.BOLD, FontSize.SMALL, GameColor.BLACK));

        // The nine-patch keeps 35 pixels on the left, 12 on the right and 2 at top and bottom of
        // the texture unscaled and stretches the middle to fit the label, so the badge widens with
        // long score strings.
        NinePatch patch = new NinePatch(loadTexture("coinbg.png"), 35, 12, 2, 2);
        maxScoreTable.setBackground(new NinePatchDrawable(patch));
        maxScoreTable.add(maxScoreValue);

        table.add(maxScoreTable).expandX();

        createSettingsButton(table);

        return table;
    }

    private void createSettingsButton(Table table) {
        Table settingsBtn = new Table();
        // A plain Table only passes touches to its children; enabling touch on the wrapper makes
        // the whole padded cell respond to taps, not just the image.
        settingsBtn.setTouchable(Touchable.enabled);
        Image userSettingsImageBtn = new Image(getDrawable("setting_btn.png"));

        settingsBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                settingsDialog.open();
            }
        });

        settingsBtn.add(userSettingsImageBtn).pad(0, 10, 0, 10)
                .width(ButtonSize.MENU_BUTTON_SIZE).height(ButtonSize.MENU_BUTTON_SIZE);
        table.add(settingsBtn);
    }

    private void createMenuButton(Table table) {
        Table menuBtn = new Table();
        // Same wrapper approach as the settings button, so taps on the 10-unit side padding also
        // count.
        menuBtn.setTouchable(Touchable.enabled);
        Image menuImageBtn = new Image(getDrawable("Menu_btn.png"));

        menuBtn.add(menuImageBtn).pad(0, 10, 0, 10)
                .width(ButtonSize.MENU_BUTTON_SIZE).height(ButtonSize.MENU_BUTTON_SIZE);

        menuBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.moveToLevelSummary();
            }
        });

        table.add(menuBtn);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Clears the whole frame to the first background color before the lower half is cleared
        // again.
        Gdx.gl.glClearColor(GameColor.BG_COLOR_1.r, GameColor.BG_COLOR_1.g, GameColor.BG_COLOR_1.b, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Clear the lower half of the screen with the ground color
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        // GL scissor coordinates are physical pixels from the bottom-left corner, so this box is
        // the bottom half of the window whatever the virtual size.
        Gdx.gl.glScissor(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2);

        Gdx.gl.glClearColor(GameColor.BG_COLOR_2.r, GameColor.BG_COLOR_2.g, GameColor.BG_COLOR_2.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Must be switched off again, or the background image and the stage below would be clipped
        // to the lower half.
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);

        // guiCam is the stage's camera, so updating it keeps the combined matrix used next
        // current.
        guiCam.update();

        batch.setProjectionMatrix(stage.getCamera().combined);
        // The background is drawn opaque with blending off, anchored at the world origin and
        // scaled to the virtual width with its aspect ratio kept; blending is turned back on
        // before the stage draws, since labels and images need alpha.
        batch.disableBlending();
        batch.begin();
        batch.draw(background, 0, 0, game.getVirtualWidth(), background.getHeight() * game.getVirtualWidth() / background.getWidth());
        batch.end();
        batch.enableBlending();

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        // A Stage given an external batch does not dispose it, so the game's shared batch outlives
        // this screen.
        stage.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera so the world's bottom-left stays at the window's bottom-left,
        // which the background draw at (0, 0) depends on.
        gamePort.update(width, height, true);
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    /**
     * Back is ignored on the home screen.
     */
    @Override
    public void handleBack() {

    }
}
