package com.mg.hkmj;

/**
 * Plain holder for a face image index, a name and two message strings.
 */
public class PlayerInfo 
{
	public int imageFaceIndex;
	public String stringName;
	public String stringMessage1;
	public String stringMessage2;
}
