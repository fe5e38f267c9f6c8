// Stand-in for Nomad's work-effect base class: Nomad calls onApplied and onCleared with the work id.
package nomad.api;


public abstract class BaseNomadWorkEffect {
    public void onApplied(String workId) {}
    public void onCleared(String workId) {}
}
