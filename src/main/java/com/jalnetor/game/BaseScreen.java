/*
 * Base for the game's screens: it loads textures and fonts, records each one so dispose frees them
 * together, caches fonts by file, size and color, and exposes the shared preferences store.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.jalnetor.game.ui.Font;
import com.jalnetor.game.ui.PreferencesKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseScreen extends ScreenAdapter {
	/**
	 * Every texture and font made through this class ends up here and is freed only in dispose.
	 */
	private List<Disposable> disposables = new ArrayList<>();
	private Map<String,BitmapFont> fontCache = new HashMap<>();
	private Preferences prefs = Gdx.app.getPreferences(PreferencesKeys.myprefKey.toString());

	public Texture loadTexture(String path) {
		// true asks for mipmaps, and Linear filtering on both min and mag smooths scaling.
		Texture texture = new Texture(Gdx.files.internal(path), true);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		disposables.add(texture);
		return texture;
	}

	public abstract Stage getStage();
	public Image getImage(String textureFile) {
		// Textures are not cached, so each call loads and tracks another copy of the file.
		Texture texture = loadTexture(textureFile);
		return new Image(texture);
	}
	public Drawable getDrawable(String textureFile) {
		Texture texture = loadTexture(textureFile);
		TextureRegion region = new TextureRegion(texture);
		return new TextureRegionDrawable(region);
	}
	public BitmapFont getFont(String textureFile,int height,Color color) {
		// One cached font per file, height and color, with color written as RRGGBBAA hex; white at
		// height 20 gives "file_20_ffffffff".
		String key = textureFile+"_"+height+"_"+color.toString();
		if(fontCache.containsKey(key)){
			return fontCache.get(key);
		}
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(textureFile));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		// Glyphs are rasterized at double size and drawn at half scale: height 20 renders at 40
		// pixels and shows at 20, with sharper edges.
		parameter.size = height*2;
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;
		parameter.color = color;
		BitmapFont bitmapFont = generator.generateFont(parameter);				
		// The generator is only needed to build the font, so it is released at once while the font
		// itself stays cached.
		generator.dispose();
		bitmapFont.getData().setScale(0.5f);
		fontCache.put(key, bitmapFont);
		disposables.add(bitmapFont);
		return bitmapFont;
	}
	public BitmapFont getFont(Font font, int height, Color color){
		return getFont(font.toString(), height, color);
	}
	public LabelStyle getLabelStyle(Font textureFile,int height,Color color) {
		BitmapFont bitmapFont = getFont(textureFile.toString(),height,color);
		return new LabelStyle(bitmapFont, color);
	}

	public abstract void handleBack();

	@Override
	public void dispose() {
		super.dispose();
		// An exception from one resource is ignored so that the rest are still freed.
		for (Disposable resource : disposables) {
			try {
				resource.dispose();
			} catch (Exception e) {
				//can not help
			}
		}
	}
	public Preferences getPrefs() {
		return prefs;
	}
}
