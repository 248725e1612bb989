/*
 * Builds a settings popup whose content table stacks a header, music and sound toggles, three
 * mutually exclusive difficulty choices, a sign-in or sign-out button slot and a privacy link.
 * Each toggle reads its starting state from the screen's preferences and writes it back, flushed,
 * on every change. Checkbox state and text colour are always set together through setChecked,
 * which swaps between a golden style for checked and a white style for unchecked. The constructor
 * lays out the fixed content once, while open() refills the button slot from the current login
 * state each time the dialog is shown.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.BaseScreen;
import com.jalnetor.game.GameType;
import com.jalnetor.game.IBounceBallsGame;
import com.jalnetor.game.adapter.FirebaseAdapter;

import java.util.ArrayList;
import java.util.List;

import pl.mk5.gdx.fireapp.functional.Consumer;

public class SettingsDialog {
    private final IBounceBallsGame game;
    private final BaseScreen baseScreen;
    private CustomDialog dialog;
    /**
     * Both styles share the same check drawables and differ only in font and text colour, golden
     * for checked and white for unchecked.
     */
    private CheckBox.CheckBoxStyle styleSelected;
    private CheckBox.CheckBoxStyle styleUnselected;
    /**
     * Slot whose content is replaced on each open() with the sign-in or sign-out image; it is made
     * touchable so its click listeners receive input.
     */
    private Table buttonContainer;
    /**
     * Shared by all three difficulty listeners, so a programmatic change made inside one listener
     * is ignored by every listener it triggers.
     */
    private boolean processing;
    private static final FirebaseAdapter adapter= FirebaseAdapter.getInstance();

    public SettingsDialog(final IBounceBallsGame game, final BaseScreen baseScreen) {
        this.game = game;
        this.baseScreen = baseScreen;

        this.dialog = new CustomDialog(game, baseScreen, "");
        dialog.addCloseButton();

        // Both styles must be assigned before any checkbox is created below, because
        // createCheckBox and setChecked read these fields.
        this.styleSelected = new CheckBox.CheckBoxStyle(game.getSkin().getDrawable("Uncheck_btn"), game.getSkin().getDrawable("Check_btn"),
                baseScreen.getFont(Font.NORMAL, 23, GameColor.GOLDEN), GameColor.GOLDEN);

        this.styleUnselected = new CheckBox.CheckBoxStyle(game.getSkin().getDrawable("Uncheck_btn"), game.getSkin().getDrawable("Check_btn"),
                baseScreen.getFont(Font.NORMAL, 23, GameColor.WHITE), GameColor.WHITE);

        Table table = new Table();
        table.setDebug(false);
        table.top().left().padLeft(20f).padRight(20f);

        table.add(new Image(baseScreen.getDrawable("line.png")));
        table.row();

        final Table header = createHeader(baseScreen);
        table.add(header).pad(20f, 0, 20f, 0).expandX();
        table.row();

        final CheckBox music = createMusic(game, baseScreen);
        table.add(music).align(Align.left).padBottom(15f);
        table.row();

        final CheckBox soundFXs = createSoundFx(baseScreen);
        table.add(soundFXs).align(Align.left);
        table.row();

        final Table toughness = createGameToughness(baseScreen);
        table.add(toughness).pad(20f, 0, 0, 0).expandX();
        table.row();

        // Adds its rows straight into this table instead of returning an actor, so this call's
        // position fixes where the choices appear.
        createToughnessCheckboxes(game, baseScreen, table);

        table.row();

        // Left empty here; open() fills it before each showing.
        buttonContainer = new Table();
        buttonContainer.setTouchable(Touchable.enabled);
        table.add(buttonContainer).padTop(30f);

        table.row();

        final Table privacy = createPrivacyPolicy(baseScreen);
        table.add(privacy).padTop(10f);

        dialog.addContent(table);
    }

    /**
     * On click the adapter logs out, and only inside its callback is the dialog hidden and the
     * game sent to the home screen.
     */
    private void createSignOutBtn() {
        buttonContainer.clear();
        buttonContainer.add(baseScreen.getImage("sign_out_btn.png")).pad(10).width(200f).height(58f);
        buttonContainer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                adapter.logout(new Consumer<Void>() {
                    @Override
                    public void accept(Void token) {
                        dialog.hide();
                        game.moveToHomeScreen();
                    }
                });
            }
        });
    }

    /**
     * The dialog is hidden before login starts, so it is not left over the screen during the login
     * flow.
     */
    private void createSignInButton() {
        buttonContainer.clear();
        buttonContainer.add(baseScreen.getImage("sign_in_btn.png")).pad(10).width(200f).height(58f);
        buttonContainer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.hide();
                game.login(false);
            }
        });
    }

    private Table createHeader(final BaseScreen baseScreen) {
        final Table header = new Table();
        final Label lbl = new Label("SETTINGS", baseScreen.getLabelStyle(Font.BOLD, FontSize.DIALOG_HEADER, GameColor.WHITE));
        header.add(lbl);
        return header;
    }

    private Table createGameToughness(final BaseScreen baseScreen) {
        final Table toughness = new Table();
        final Label lbl = new Label("Game Toughness", baseScreen.getLabelStyle(Font.LIGHT, FontSize.LARGE, GameColor.WHITE));
        toughness.add(lbl);
        return toughness;
    }

    private Table createPrivacyPolicy(final BaseScreen baseScreen) {
        final Table privacy = new Table();
        privacy.setTouchable(Touchable.enabled);
        privacy.add(new Label("Privacy Policy", baseScreen.getLabelStyle(Font.NORMAL, FontSize.SMALL, GameColor.GRAY)));
        privacy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("http://studio.example/game/privacy_policy.html");
            }
        });
        return privacy;
    }

    private CheckBox createSoundFx(final BaseScreen baseScreen) {
        final CheckBox soundFXs = createCheckBox("Sound FXs", baseScreen);
        // With no stored value the box starts checked.
        setChecked(soundFXs, baseScreen.getPrefs().getBoolean(PreferencesKeys.soundFxs.toString(), true));
        soundFXs.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The value is flushed at once; setChecked then receives the box's current state,
                // so only the style changes and no new change event fires.
                baseScreen.getPrefs().putBoolean(PreferencesKeys.soundFxs.toString(), soundFXs.isChecked()).flush();
                setChecked(soundFXs, soundFXs.isChecked());
            }
        });
        return soundFXs;
    }

    private CheckBox createMusic(final IBounceBallsGame game, final BaseScreen baseScreen) {
        final CheckBox music = createCheckBox("Music", baseScreen);
        setChecked(music, baseScreen.getPrefs().getBoolean(PreferencesKeys.music.toString(), true));
        music.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The preference is written and flushed before the game is asked to stop or play
                // music.
                baseScreen.getPrefs().putBoolean(PreferencesKeys.music.toString(), music.isChecked()).flush();
                game.stopOrPlayMusic();
                setChecked(music, music.isChecked());
            }
        });
        return music;
    }

    private void createToughnessCheckboxes(final IBounceBallsGame game, final BaseScreen baseScreen, final Table table) {

        // Array order sets the top-to-bottom order of the choices.
        final GameType[] toughnessList = new GameType[] {GameType.Normal, GameType.Medium, GameType.Tough};
        final List<CheckBox> checkboxes = new ArrayList<>();

        for (final GameType title : toughnessList) {
            final CheckBox checkbox = createCheckBox(title.toString(), baseScreen);
            // A box starts checked only if its name equals the stored string; for example a stored
            // "Medium" checks only Medium, and with nothing stored Normal is checked.
            setChecked(checkbox, baseScreen.getPrefs().getString(PreferencesKeys.toughness.toString(), GameType.Normal.toString()).equals(title.toString()));
            checkbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Guards against re-entry, since setChecked fires change events itself
                    if (!processing) {
                        processing = true;
                        // Clicking the already selected option unchecks it, so it is checked again
                        // here; exactly one option stays selected and the stored value is
                        // unchanged.
                        if (!checkbox.isChecked()) {
                            setChecked(checkbox, true);
                        } else {
                            // The clicked box, the event target, is checked and the rest
                            // unchecked; their own change events are swallowed by the processing
                            // flag.
                            for (final CheckBox otherCheckbox : checkboxes) {
                                setChecked(otherCheckbox, event.getTarget() == otherCheckbox);
                            }
                            baseScreen.getPrefs().putString(PreferencesKeys.toughness.toString(), title.toString()).flush();
                        }
                        processing = false;
                    }
                }
            });
            table.add(checkbox).align(Align.left).padTop(10f);
            table.row();
            // Listeners read this list only when clicked, after the loop has added all three
            // boxes.
            checkboxes.add(checkbox);
        }
    }



    /**
     * Keeps checked state and style in step for every checkbox in the dialog.
     */
    private void setChecked(final CheckBox checkbox, final boolean checked) {
        checkbox.setChecked(checked);
        if (checked) {
            checkbox.setStyle(styleSelected);
        } else {
            checkbox.setStyle(styleUnselected);
        }
    }

    /**
     * New boxes start with the unselected style; callers follow with setChecked to apply the real
     * state.
     */
    private CheckBox createCheckBox(final String text, final BaseScreen baseScreen) {
        final CheckBox box = new CheckBox(text, styleUnselected);
        box.padTop(10f);
        box.getLabelCell().padLeft(20f).align(Align.left);
        return box;
    }

    /**
     * Chooses the button on every open, so it reflects any login or logout since the last showing.
     */
    public void open() {
        if(adapter.isUserLoggedIn())
        {
            createSignOutBtn();
        }
        else {
            createSignInButton();
        }
        dialog.open();
    }

    public boolean isOpened() {
        return dialog.isOpened();
    }

    public void close() {
        dialog.hide();
    }
}
