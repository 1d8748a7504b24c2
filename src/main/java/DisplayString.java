/**
 * 显示文字接口 (no members: the game's text comes from text.dat)
 */
public interface DisplayString
{
}
