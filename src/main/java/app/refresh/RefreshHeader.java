package app.refresh;

/**
 * A refresh header: the component shown above the content while it is pulled down.
 */
public interface RefreshHeader extends RefreshComponent {
}
