/*
 * Loops through an array of textures, moving to the next one after a set time per frame.
 */
package se.jalvito.youmehell.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class TextureQueue implements Drawable {

	public final Texture[] textures;
	private float frameTime = 0f;
	private int currentFrameIndex = 0;
	private final float frameEndTime; 
	private final int numberOfFrames;
	
	public TextureQueue(Texture[] textures, float frameEndTime) {
		this.textures = textures;
		this.frameEndTime = frameEndTime;
		numberOfFrames = textures.length;
	}

	@Override
	public void update(float delta) {
		// Time comes from the global frame delta rather than the argument; any overshoot past
		// frameEndTime is discarded when the timer resets.
		frameTime += Gdx.app.getGraphics().getDeltaTime();
		
		if(frameTime >= frameEndTime) {
			frameTime = 0f;
			currentFrameIndex++;
		}
		
		
		if(currentFrameIndex > numberOfFrames-1) {
			currentFrameIndex = 0;
		}
	}
	
	/**
	 * Steps one frame at once, wrapping to the first, without touching the timer.
	 */
	public void nextImage() {
		currentFrameIndex++;
		if(currentFrameIndex > numberOfFrames-1) {
			currentFrameIndex = 0;
		}
	}

	@Override
	public Texture getTexture() {
		return textures[currentFrameIndex];
	}
}
