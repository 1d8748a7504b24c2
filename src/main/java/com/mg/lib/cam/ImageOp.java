/*
 * Converts pixels between 0xRRGGBB ints and packed bytes of 1, 2 or 3 bytes per pixel, and scales
 * pixel arrays by nearest-neighbour sampling, optionally centre-cropping to the target aspect
 * ratio. Each method reuses the caller's buffer when it is large enough and returns the array it
 * filled.
 */
package com.mg.lib.cam;

public class ImageOp 
{
	/**
	 * Reused across aspect-keeping resize calls to hold the crop amounts.
	 */
	private static int[] shareBuffer;
	

	public static byte[] toByteFormat(int[] pixels,int bytePerPixel,byte[] buffer)
	{	
		if(buffer==null||(bytePerPixel*pixels.length>buffer.length))
			buffer=new byte[bytePerPixel*pixels.length];
		
		int i,j,k,r,g,b;
		// One byte keeps the top 3 red, 3 green and 2 blue bits; white 0xFFFFFF packs to
		// 0xE0|0x1C|0x03 = 0xFF.
		if(bytePerPixel==1)
		{
			for(i=0;i<pixels.length;i++)
			{
				j=pixels[i];
				k=((j&0x00e00000)>>16)|((j&0x0000e000)>>11)|((j&0x000000c0)>>6);
				buffer[i]=(byte)k;
			}
		}
		else if(bytePerPixel==2)
		{
			for(i=0;i<pixels.length;i++)
			{
				j=i<<1;
				k=pixels[i];		
				r=(k>>16)&0x000000ff;
				g=(k>>8)&0x000000ff;
				b=k&0x000000ff;
				// Two bytes hold 5 red, 6 green and 5 blue bits, red's byte first.
				buffer[j]=(byte)((r&0x000000f8)|(g>>5));
				buffer[j+1]=(byte)(((g<<3)&0x000000e0)|(b>>3));				
			}	
		}
		else if(bytePerPixel==3)
		{
			for(i=0;i<pixels.length;i++)
			{				
				k=pixels[i];		
				r=(k>>16)&0x000000ff;
				g=(k>>8)&0x000000ff;
				b=k&0x000000ff;
				j=i*3;
				buffer[j]=(byte)r;
				buffer[j+1]=(byte)g;
				buffer[j+2]=(byte)b;				
			}	
		}		
		return buffer;
	}
	public static int[] toRGBFormat(byte[]src,int bytePerPixel,int[] buffer)
	{
		if(buffer==null||(src.length)/bytePerPixel>buffer.length)
			buffer=new int[(src.length)/bytePerPixel];

		int i,j,k,l,r,g,b;
		
		if(bytePerPixel==1)
		{
			for(i=0;i<src.length;i++)
			{
				j=src[i];					
				r=j&0x000000e0;
				g=(j<<3)&0x000000e0;
				b=(j<<6)&0x000000c0;
		
				// Adds a fraction that grows with the channel so its maximum reaches 255: red 0xE0
				// gives 224+31/1 = 255, red 0 gives 0+31/8 = 3.
				k=r+(0x1f/(8-(r>>5)));
				l=g+(0x1f/(8-(g>>5)));
				j=b+(0x3f/(4-(b>>6)));
				
				k<<=16;
				l<<=8;
				buffer[i]=k|l|j;							
			}
		}
		else if(bytePerPixel==2)
		{
			for(i=0;i<src.length/2;i++)
			{
				j=i<<1;				
				k=src[j]&0x000000ff;
				l=src[j+1]&0x000000ff;
				
				r=k&0x000000f8;
				g=((k&0x00000007)<<5)|((l&0x000000e0)>>3);
				b=(l&0x0000001f)<<3;
		
				// Same idea for 5-6-5: red 248 gives 248+7/(32-31) = 255, green 252 gives 252+3/1
				// = 255.
				k=r+(7/(32-(r>>3)));
				l=g+(3/(64-(g>>2)));
				j=b+(7/(32-(b>>3)));
				
				k<<=16;
				l<<=8;
				buffer[i]=k|l|j;
			}	
		}
		else if(bytePerPixel==3)
		{
			for(i=0;i<src.length/3;i++)
			{
				k=i*3;
				l=src[k]&0x000000ff;
				j=src[k+1]&0x000000ff;
				b=src[k+2]&0x000000ff;
				l<<=16;
				j<<=8;			
				
				buffer[i]=l|j|b;
			}	
		}
		
		
		return buffer;
	}
	/**
	 * Scales src to newW x newH; with aspectKeep the source is cropped
	 * around its center to the target aspect ratio first.
	 */
	public static int[] resizeARGBImage(int[] src,int srcW,int srcH,int newW,int newH,boolean aspectKeep,int[] destBuffer)
	{
		if(aspectKeep)
		{
			shareBuffer=calculateAspectPixelDiff(srcW, srcH, newW, newH, shareBuffer);
			int adjW=shareBuffer[0];
			int adjH=shareBuffer[1];
			// Half of each crop comes off each side, keeping the centre.
			return resizeARGBImage(src, srcW, srcH, newW, newH, (adjW>>1), (adjH>>1), srcW-adjW, srcH-adjH, destBuffer);
		}
		else
		{
			return resizeARGBImage(src, srcW, srcH, newW, newH, 0, 0, srcW, srcH, destBuffer);
		}
	}	
	public static int[] resizeARGBImage(int[] src,int srcW,int srcH,int newW,int newH,
			int xStart,int yStart,int fromW,int fromH,int[] destBuffer)
	{
		if(xStart<0) xStart=0;
		if(yStart<0) yStart=0;
		if(fromW<=0) fromW=srcW;
		if(fromH<=0) fromH=srcH;
		
		
		if(destBuffer==null||(newW*newH>destBuffer.length))
			destBuffer=new int[newW*newH];	
		int x,y;		
		
		for(y=0;y<newH;y++)
		{
			int yOffset=y*newW;
			for(x=0;x<newW;x++)
				destBuffer[yOffset+x]=src[(y*fromH/newH+yStart)*srcW+(x*fromW/newW+xStart)];			
		}
		
		
		return destBuffer;
	}
	
	public static int[] calculateAspectPixelDiff(int srcW,int srcH,int newW,int newH,int[] buffer)
	{
		if(buffer==null)
			buffer=new int[2];
		// Compares srcW/newW with srcH/newH, scaled by 1000; the axis with the larger ratio is
		// cropped. For 640x480 to 100x100, 6400 > 4800, so adjW = 640-480 = 160 and adjH = 0.
		int srcA=srcW*1000/newW;
		int destA=srcH*1000/newH;
	
		int adjW=0;
		int adjH=0;			
		
		if(srcA>destA)
			adjW=srcW-srcH*newW/newH;
		else
			adjH=srcH-srcW*newH/newW;			
		
		buffer[0]=adjW;
		buffer[1]=adjH;
			
		
		
		return buffer;		
	}
	


	
	

}
