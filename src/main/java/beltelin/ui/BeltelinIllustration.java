/*
 * Draws a sprite from the illustrations category into a panel placed right of a fixed left column,
 * cropping the texture so it fills the panel without stretching. fillRightOfEventUI checks the
 * space and the sprite, then attaches the panel, and returns false instead of throwing on any
 * failure. positionChanged recomputes the crop whenever the bounds change, and renderBelow draws
 * the result.
 */
package beltelin.ui;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.PositionAPI;

import java.util.List;

public final class BeltelinIllustration implements CustomUIPanelPlugin {

    private static final float LEFT_X = 790f;

    private static final float RIGHT_GUTTER = 24f;

    private static final float PAD = 6f;

    private static final float MIN_W = 240f;
    private static final float MIN_H = 160f;

    private final SpriteAPI sprite;
    private final float imageAspect;

    private final float texXFull, texYFull, texWFull, texHFull;

    private transient PositionAPI pos;

    /**
     * Width is what remains right of LEFT_X less the gutter: a 1200-wide host gives 1200 - 790 -
     * 24 = 386, above MIN_W, while a 1000-wide host gives 186 and nothing is added.
     */
    public static boolean fillRightOfEventUI(CustomPanelAPI host, String spriteId,
            float panelWidth, float panelHeight) {
        try {
            float w = panelWidth - LEFT_X - RIGHT_GUTTER;
            float h = panelHeight - PAD * 2f;
            if (w < MIN_W || h < MIN_H) {
                return false;
            }
            String spriteName = Global.getSettings().getSpriteName("illustrations", spriteId);
            if (spriteName == null || spriteName.isEmpty()) {
                return false;
            }
            SpriteAPI sprite = Global.getSettings().getSprite(spriteName);
            if (sprite == null || sprite.getWidth() <= 0f || sprite.getHeight() <= 0f) {
                return false;
            }
            CustomPanelAPI art = host.createCustomPanel(w, h, new BeltelinIllustration(sprite));
            host.addComponent(art).inTL(LEFT_X, PAD);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private BeltelinIllustration(SpriteAPI sprite) {
        this.sprite = sprite;
        // The full texture coordinates are kept because positionChanged overwrites them on the
        // sprite; every crop is computed from these originals, never from the previous crop.
        this.imageAspect = sprite.getWidth() / sprite.getHeight();
        this.texXFull = sprite.getTexX();
        this.texYFull = sprite.getTexY();
        this.texWFull = sprite.getTexWidth();
        this.texHFull = sprite.getTexHeight();
    }

    public void positionChanged(PositionAPI newPosition) {
        this.pos = newPosition;
        float w = newPosition.getWidth();
        float h = newPosition.getHeight();
        if (w <= 0f || h <= 0f) {
            return;
        }

        // Crops the longer axis around its centre: a square image in a 400 by 200 panel (aspect 2)
        // gets keepV = 0.5, so texY moves by a quarter of the texture height and the middle half
        // is shown.
        float panelAspect = w / h;
        float keepU = 1f;
        float keepV = 1f;
        if (imageAspect > panelAspect) {
            keepU = panelAspect / imageAspect;
        } else {
            keepV = imageAspect / panelAspect;
        }

        sprite.setTexX(texXFull + texWFull * (1f - keepU) / 2f);
        sprite.setTexWidth(texWFull * keepU);
        sprite.setTexY(texYFull + texHFull * (1f - keepV) / 2f);
        sprite.setTexHeight(texHFull * keepV);
        sprite.setSize(w, h);
    }

    public void renderBelow(float alphaMult) {
        if (pos == null || alphaMult <= 0f) {
            return;
        }
        sprite.setAlphaMult(alphaMult);
        sprite.render(pos.getX(), pos.getY());
    }

    public void render(float alphaMult) {
    }

    public void advance(float amount) {
    }

    public void processInput(List<InputEventAPI> events) {
    }

    public void buttonPressed(Object buttonId) {
    }
}
