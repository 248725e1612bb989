/*
 * Shows a splash image with a footer credit for four seconds, then switches to the home screen.
 * The constructor sets up the camera, viewport and stage, sends input to the stage and lays out an
 * empty 90 percent spacer above the footer. It then starts a java.util.Timer whose task posts the
 * screen change back to the render thread. render clears the frame, draws the background image
 * opaque, then draws the stage on top.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.jalnetor.game.ui.FontSize;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends BaseScreen {
    private Texture background;
    private SpriteBatch batch;
    private Stage stage;
    private OrthographicCamera guiCam;
    private Viewport gamePort;
    private IBounceBallsGame game;

    public SplashScreen(final IBounceBallsGame game) {
        this.game = game;

        background = loadTexture("splash_bg.png");
        batch = game.getBatcher();

        guiCam = new OrthographicCamera();
        gamePort = new ExtendViewport(game.getVirtualWidth(), game.getVirtualHeight(), guiCam);
        stage = new Stage(gamePort, batch);
        Gdx.input.setInputProcessor(stage);

        Table wholeTable = new Table();
        wholeTable.setDebug(false);

        // In full-screen mode the root table gets 5 units of top and bottom padding; otherwise it
        // gets none.
        final int topOffset = game.isFullScreen() ? 5 : 0;
        wholeTable.top().left().pad(topOffset, 5, topOffset, 5).setFillParent(true);
        // empty spacer above the footer
        Table spacer = new Table();
        // The spacer and the footer take 90 and 10 percent of the table height, so the footer
        // label sits in the bottom tenth.
        wholeTable.add(spacer).expandX().fillX().height(Value.percentHeight(0.90f, wholeTable));
        wholeTable.row();
        wholeTable.add(createFooterTable()).expandX().fillX().height(Value.percentHeight(0.1f, wholeTable));

        stage.addActor(wholeTable);

        // Switch to the home screen on the render thread after the splash delay
        final Timer timer = new Timer();
        // run executes on the Timer's own thread, not the render thread, hence the postRunnable
        // hand-off. The delay counts from construction and runs regardless of user input. The
        // one task ends the timer, so its thread stops.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.moveToHomeScreen();
                    }
                });
            }
        }, 4000);
    }

    private Table createFooterTable() {
        Table footerTable = new Table();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        // The LabelStyle is built here with a white font loaded from the bundled Roboto file at
        // the very small size, not through getLabelStyle.
        labelStyle.font = getFont("fonts/Roboto-Regular.ttf", FontSize.VERYSMALL, Color.WHITE);
        Label footerLabel = new Label("Powered by Nimbus Works", labelStyle);
        footerTable.add(footerLabel);
        return footerTable;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Both clears use the same color, so the whole frame is one tone before the background
        // image is drawn over it.
        Color color = Color.valueOf("#3a281e");
        Gdx.gl.glClearColor(color.r, color.g, color.b, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Color baseColor = Color.valueOf("#3a281e");
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        Gdx.gl.glScissor(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2);

        Gdx.gl.glClearColor(baseColor.r, baseColor.g, baseColor.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);

        guiCam.update();

        batch.setProjectionMatrix(stage.getCamera().combined);
        // Draws the background opaque, scaled to the virtual width with its aspect ratio kept;
        // blending is restored before the stage draws its label.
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
        // The stage does not own the game's shared batch, so the batch stays usable by the next
        // screen.
        stage.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera so the background drawn at world (0, 0) lines up with the
        // window's bottom-left.
        gamePort.update(width, height, true);
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    /**
     * Back is ignored while the splash is showing; only the timer leaves this screen.
     */
    @Override
    public void handleBack() {

    }
}
