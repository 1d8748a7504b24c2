/**
 * Display strings: this build keeps the game's text in text.dat, so the interface holds none.
 */
public interface DisplayString
{
}
