package app.actions;

/** Carries out an action that a view of the detail screen offers, on the screen's object. */
public interface DescriptionListener
{
    void onAction(OoiAction action);
}
