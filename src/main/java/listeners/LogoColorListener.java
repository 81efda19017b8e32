package listeners;

/** A logo colour was picked. */
public interface LogoColorListener {
    /**
     * Called once per pick with the chosen logo colour.
     */
    void onLogoColorSelected(int color);
}
