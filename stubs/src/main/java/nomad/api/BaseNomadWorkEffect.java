// Stand-in for Nomad's work-effect base class: Nomad calls onApplied and onCleared with the work id.
package nomad.api;

import java.util.*;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;
import org.json.*;

public abstract class BaseNomadWorkEffect {
    public void onApplied(String workId) {}
    public void onCleared(String workId) {}
}
