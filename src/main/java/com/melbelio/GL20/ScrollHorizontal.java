/*
 * Draws a sine-wave text scroller one 3D glyph at a time. draw first walks the text to find the
 * glyph where the scroll offset scrollXStart falls, then lays glyphs out left to right across
 * scrollWidth. A single one-part sprite is reused for every glyph, with its mesh, colours and
 * position replaced before each draw. move advances the offset, the wave phase and the rainbow
 * phase, so alternating move and draw animates the scroller. Abc3D supplies glyph widths, offsets
 * and meshes through fields that it sets in getCharAValues and getCharBValues.
 */
package com.melbelio.GL20;

import android.content.Context;

public class ScrollHorizontal 
{
	public String scrollText = "...................................................Hejsan! Jag bara testar min coola scroll f\u00f6r att se om den fungerar!!!................abcdefghijklmnopqrstuvxyz\u00e5\u00e4\u00f6............@#!;:,-_\\<|>...........";
	
	public float scrollWidth = 10.0f;
	public float scrollCharSpace = 0.1f;
	public float scrollSinYAmp = 1.0f;
	public float scrollSinYFreq = 12;
	public float scrollSinYSpeed = 1.0f;
	public float scrollSpeed = 0.025f;
	
	public float scrollScaleFactor = 1.0f;
	public float screenWidth = 1.0f;
	public float screenHeight = 1.0f;
	
	public float scrollScale = 1.0f;
	
	public boolean scrollUseRainbowColors = false;
	
	private float screenRatio1 = 1.0f;
	private float screenRatio2 = 1.0f;
	
	private double scrollSinYAngle = 0;
	private float scrollXCoord = 0.0f;
	private int scrollCharStart = 0;
	private float scrollXStart = 0.0f;
	private float scrollXStartOff = 0.0f;
	private float scrollXStartL = 0.0f;
	private float scrollXStartR = 0.0f;
	private float scrollCharWidthA = 0;
	private float scrollCharWidthB = 0;
	private float scrollCompareWidth = 0;
	private int scrollCharCntA = 0;
	private int scrollCharCntB = 0;
	/**
	 * True only for the leftmost glyph, which is cut by the left edge, so only its visible width
	 * counts toward the layout width.
	 */
	private boolean scrollFirst = true;
	private float scrollFloat = 0.0f;
	
	private float tmpFloatR = 0;
	private float tmpFloatG = 0;
	private float tmpFloatB = 0;
	
	private Context context = null;
	private Abc3D abc3D=null;
	
	GL20_Sprite spriteAbc3D = null;
	
	public float colorAmbientR = 0;
	public float colorAmbientG = 0.5f;
	public float colorAmbientB = 0;
	public float colorDiffuseR = 0;
	public float colorDiffuseG = 1.0f;
	public float colorDiffuseB = 0;
	public float colorSpecularR = 1.0f;
	public float colorSpecularG = 1.0f;
	public float colorSpecularB = 1.0f;
	public float colorShine = 6.0f;
	public float colorAlpha = 1.0f;
	
	private float color = 0f;
	private float rainbowStart = 0.0f;
	private float rainbowOff = 0.0f;
	private float length = 32f;
	/**
	 * The rainbow repeats every length glyph steps; with the default length of 32, the phase
	 * advances about 0.196 radians per glyph.
	 */
	private float frequency = (float)(Math.PI * 2.0d / length);
	
	float i=0;

	public ScrollHorizontal(Context context, Abc3D abc3D)
	{
		this.context = context;
		this.abc3D = abc3D;
		
		spriteAbc3D = new GL20_Sprite(this.context);
		spriteAbc3D.addSpritePart(new GL20_SpritePart(this.context));

		spriteAbc3D.setShaderProgram("phongxoff.fs","phongxoff.vs");
		
		spriteAbc3D.setDrawElements(false);
		spriteAbc3D.setDrawWithBuffers(false);
		spriteAbc3D.useBlend(false);
	}
	
	public void setText(String text)
	{
		scrollText = text;
	}
	
	public GL20_Sprite getSprite()
	{
		return spriteAbc3D;
	}
	
	   public void rainbowSetLength(float l)
	   {
	       length = l;
	       frequency = (float)(Math.PI * 2.0d / length);
	   }

	   /**
	    * The R, G and B channels are the same sine shifted by 0, 2 and 4 radians and mapped from
	    * [-1,1] to [0,1]. At offset 0 this gives about R=0.5, G=0.955 and B=0.122.
	    */
	   public float rainbowR(float offset)
	   {
	       i = offset % length;
	       return (float)(1.0 * (Math.sin(frequency * i + 0)* 0.5d + 0.5d));
	   }

	   public float rainbowG(float offset)
	   {
	       i = offset % length;
	       return (float)(1.0 * (Math.sin(frequency * i + 2.0f)* 0.5d + 0.5d));
	   }

	   public float rainbowB(float offset)
	   {
	       i = offset % length;
	       return (float)(1.0 * (Math.sin(frequency * i + 4.0f)* 0.5d + 0.5d));
	   }	
	
	public void draw(float[] mProjectionMatrix)
	{
		
		// Text of three characters or fewer draws nothing.
		if(scrollText.length()>3)
		{		
			spriteAbc3D.MatrixCalc(mProjectionMatrix);
			
			scrollCharStart = 0;
			scrollCharCntA=0;
			scrollXStartL=0;
			scrollXStartR=0;
			scrollCompareWidth=0;
			
			rainbowOff = 0;
			
			screenRatio1 = screenWidth / screenHeight; 
			screenRatio2 = screenHeight / screenWidth; 
			
			// Adds glyph widths from index 0 until the running width reaches scrollXStart,
			// wrapping to index 0 at the end of the text so the scroll repeats. For example, with
			// widths of 1.0 and scrollXStart 2.3, glyph 2 is selected with R=0.7 and L=0.3, and
			// with scrollWidth 10 its centre starts at -5+0.5-0.3=-4.8.
			while(true)
			{
				abc3D.getCharAValues(scrollText.charAt( scrollCharCntA),scrollCharSpace);
				scrollCharWidthA = abc3D.charAWidth;
				
				if((scrollCompareWidth+scrollCharWidthA)>=scrollXStart)
				{
					
					scrollXStartR = (scrollCompareWidth+scrollCharWidthA)-scrollXStart;
					scrollXStartL = scrollCharWidthA-scrollXStartR;
					scrollXStartOff = -scrollWidth/2+scrollCharWidthA/2-scrollXStartL;
					break;
				}
				else
				{
					scrollCompareWidth+=scrollCharWidthA;
				}
				// rainbowOff counts the skipped glyphs, so each glyph keeps its colour as it
				// scrolls.
				rainbowOff +=1;
				
				scrollCharCntA++;
				if(scrollCharCntA>=scrollText.length())
					scrollCharCntA=0;

			}
			
			scrollCharStart = scrollCharCntA;
			
			
			scrollCharCntA = scrollCharStart;
			// B is the following glyph, wrapped at the end of the text; its width is needed to
			// step from one glyph centre to the next.
			scrollCharCntB = scrollCharStart+1; 
			if(scrollCharCntB>=scrollText.length())
				scrollCharCntB = 0;
			
			
			scrollCompareWidth=0;
			
			scrollFirst=true;
			scrollXCoord = scrollXStartOff;

		    while(true)
		    {
		    	abc3D.getCharAValues(scrollText.charAt( scrollCharCntA),scrollCharSpace);
		    	abc3D.getCharBValues(scrollText.charAt( scrollCharCntB),scrollCharSpace);
		    	
		    	scrollCharWidthA = abc3D.charAWidth;
		    	scrollCharWidthB = abc3D.charBWidth;

			    // Stops before the glyph that would push the laid-out width past scrollWidth.
			    if(scrollCompareWidth+scrollCharWidthA>scrollWidth)
			    	break;


			    
			    spriteAbc3D.getSpritePart(0).object3D = abc3D.get3D(scrollText.charAt( scrollCharCntA));

			    if(scrollUseRainbowColors)
			    {
			    	tmpFloatR = rainbowR(rainbowStart+rainbowOff);
			    	tmpFloatG = rainbowG(rainbowStart+rainbowOff);
			    	tmpFloatB = rainbowB(rainbowStart+rainbowOff);
			    	
			    	spriteAbc3D.setAmbientColor(0.5f * tmpFloatR, 0.5f * tmpFloatG, 0.5f * tmpFloatB, 1.0f);
			    	spriteAbc3D.setDiffuseColor(tmpFloatR, tmpFloatG, tmpFloatB);			    	
			    	
			    }
			    else
			    {
			    	spriteAbc3D.setAmbientColor(colorAmbientR, colorAmbientG, colorAmbientB, 1.0f);
			    	spriteAbc3D.setDiffuseColor(colorDiffuseR, colorDiffuseG, colorDiffuseB);
			    }
			    
			    spriteAbc3D.setSpecularColor(colorSpecularR, colorSpecularG, colorSpecularB, 1.0f);
			    spriteAbc3D.setShine(colorShine);
			    spriteAbc3D.setAlpha(colorAlpha);
			    
			    // The y position follows a sine of the glyph's x position shifted by
			    // scrollSinYAngle, with a period of 2·scrollSinYFreq·scrollScale units; with the
			    // defaults that is 24 units, and the amplitude is scrollSinYAmp·scrollScale.
			    spriteAbc3D.setXYZOFF(scrollXCoord+abc3D.charAXOffToCenter,
			    						(float)(Math.sin(Math.PI/scrollSinYFreq*(1/scrollScale)*(scrollXCoord+scrollSinYAngle)))*scrollSinYAmp*scrollScale+abc3D.centerYOff,0.0f,0.0f);

			    rainbowOff +=1;

			    // A character with no mesh draws nothing but still takes up its width and a colour
			    // step.
			    if(spriteAbc3D.getSpritePart(0).object3D != null)
			    	spriteAbc3D.getSpritePart(0).draw(mProjectionMatrix);


			    if(scrollFirst)
			    {
				    scrollCompareWidth+=scrollXStartR;
			            scrollFirst=false; 
		            }
		            else 
		            {
		                scrollCompareWidth+=scrollCharWidthA;
		            }
			    
			    // Centres are half of each neighbour's width apart; for example, widths 0.8 and
			    // 0.6 step the centre by 0.7.
			    scrollXCoord+=(scrollCharWidthA/2+scrollCharWidthB/2);
	
			    scrollCharCntA++;
			    if(scrollCharCntA>=scrollText.length())
			    	scrollCharCntA = 0;		        

			    scrollCharCntB++;
			    if(scrollCharCntB>=scrollText.length())
			    	scrollCharCntB = 0;		        
		    }
		    
		}
		
	}
	
	public void move()
	{
		// Both the scroll offset and the wave phase grow in proportion to scrollScale, while the
		// rainbow phase drifts backwards by a fixed 0.2 per call.
		scrollXStart+=scrollSpeed*scrollScale;
		scrollSinYAngle+=scrollSinYSpeed*scrollScale;

		rainbowStart-=0.2f;
	}

	
}
