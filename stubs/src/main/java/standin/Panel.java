// Stand-in for the game's UI panels and tooltips: it keeps its children, paragraphs and buttons in order so they can be read and pressed; nothing is drawn.
package standin;

import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;
import com.fs.starfarer.api.ui.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Panel extends Widget implements CustomPanelAPI, TooltipMakerAPI {
    public final CustomUIPanelPlugin plugin;
    public final List<UIComponentAPI> children = new ArrayList<>();

    public Panel(float width, float height) { this(width, height, null); }
    public Panel(float width, float height, CustomUIPanelPlugin plugin) { super(null, null, width, height); this.plugin = plugin; }

    public List<UIComponentAPI> getChildrenNonCopy() { return children; }
    public PositionAPI addComponent(UIComponentAPI c) {
        children.add(c);
        if (c instanceof Widget) ((Widget) c).parent = this;
        return c.getPosition();
    }
    public void removeComponent(UIComponentAPI c) { children.remove(c); }
    public CustomPanelAPI createCustomPanel(float width, float height, CustomUIPanelPlugin plugin) { Panel p = new Panel(width, height, plugin); p.parent = this; return p; }
    /**
     * withScroller is ignored here; the game wraps the element in a scroller when it is true.
     */
    public TooltipMakerAPI createUIElement(float width, float height, boolean withScroller) { Panel p = new Panel(width, height); p.parent = this; return p; }
    public PositionAPI addUIElement(TooltipMakerAPI element) { return addComponent(element); }
    public CustomUIPanelPlugin getPlugin() { return plugin; }

    private Widget add(Widget w) { addComponent(w); return w; }
    /** The format with each %s replaced, in order, by its highlight, as the game shows it. */
    public static String fill(String format, String... highlights) {
        StringBuilder sb = new StringBuilder(format);
        for (int i = 0, at = 0; highlights != null && i < highlights.length; i++) {
            at = sb.indexOf("%s", at);
            if (at < 0) break;
            sb.replace(at, at + 2, highlights[i]);
            at += highlights[i].length();
        }
        return sb.toString();
    }
    /**
     * Pad is ignored and each paragraph is a fixed 20 high here; the game sizes a paragraph to its
     * wrapped text and spaces it by pad.
     */
    public LabelAPI addPara(String text, float pad) { return add(new Widget(text, null, width, 20f)); }
    public LabelAPI addPara(String format, float pad, Color hl, String... highlights) {
        Widget w = add(new Widget(fill(format, highlights), null, width, 20f)); w.highlights = highlights; return w;
    }
    /**
     * The per-highlight colors are dropped here; the game colors each highlight with its own
     * entry.
     */
    public LabelAPI addPara(String format, float pad, Color[] hl, String... highlights) { return addPara(format, pad, (Color) null, highlights); }
    public LabelAPI addPara(String text, Color color, float pad) { return addPara(text, pad); }
    public LabelAPI addTitle(String text) { return addPara(text, 0f); }
    public LabelAPI addTitle(String text, Color color) { return addPara(text, 0f); }
    /**
     * Empty here; in the game these set the font color of the paragraphs or titles added after the
     * call.
     */
    public void setParaFontColor(Color color) {}
    public void setTitleFontColor(Color color) {}
    public void setTitleOrbitronVeryLarge() {}
    public void addTooltipToPrevious(TooltipCreator tc, TooltipLocation loc) {
        if (!children.isEmpty() && children.get(children.size() - 1) instanceof Widget) ((Widget) children.get(children.size() - 1)).tooltip = tc;
    }
    public void addImage(String sprite, float width, float pad) { add(new Widget(null, sprite, width, width)); }
    public void addImage(String sprite, float width, float height, float pad) { add(new Widget(null, sprite, width, height)); }
    public ButtonAPI addButton(String text, Object data, Color base, Color bg, Alignment align, CutStyle style, float width, float height, float pad) {
        return add(new Widget(text, data, width, height));
    }
    public TextFieldAPI addTextField(float width, float height, String font, float pad) { return add(new Widget("", null, width, height)); }
    public UIComponentAPI addCustom(UIComponentAPI comp, float pad) { addComponent(comp); return comp; }
    public ScrollPanelAPI getExternalScroller() { return this; }

    /** Every widget below this panel, depth first. */
    public void walk(Consumer<Widget> visit) {
        for (UIComponentAPI c : children) {
            if (c instanceof Widget) visit.accept((Widget) c);
            if (c instanceof Panel) ((Panel) c).walk(visit);
        }
    }
    /** All text below this panel, one line a label, tooltips included. */
    public String allText() {
        StringBuilder sb = new StringBuilder();
        walk(w -> {
            if (w.text != null && !(w instanceof Panel)) sb.append(w.text).append('\n');
            if (w.tooltip != null) { Panel t = new Panel(300, 100); w.tooltip.createTooltip(t, false, null); sb.append(t.allText()); }
        });
        return sb.toString();
    }
    /** The first button below this panel whose data equals the given data, or null. */
    public Widget button(Object data) {
        Widget[] found = new Widget[1];
        walk(w -> { if (found[0] == null && w.data != null && w.data.equals(data) && !(w instanceof Panel)) found[0] = w; });
        return found[0];
    }
}
