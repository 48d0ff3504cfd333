package com.melbelio.GL20;

import android.content.Context;

/**
 * Draws scrollText as a vertical column, one character at a time, through a single reused sprite
 * part. Each character is pushed sideways by a sine wave and coloured by its index.
 */
public class ScrollVertical 
{
	//Parametrar
	public String  scrollText = "...................................................Hejsan! Jag bara testar min coola scroll f\u00F6r att se om den fungerar!!!................abcdefghijklmnopqrstuvxyz\u00E5\u00E4\u00F6............@#!;:,-_\\<|>..........."; 
	public float   scrollHeight = 10.0f; //Sichtbar yta
	public float   scrollCharSpace = 0.1f; //Charakt\u00E4rs mellan rum. Multipliceras med fontHeight
	public float   scrollSinXAmount = 1.0f;
	public float   scrollSinXPhaseAdd = 20.0f;
	public float   scrollSinXSpeed = 1.0f;
	public float   scrollSpeed = 0.025f;
	public float   scrollScale = 1.0f;
	
	//Variabler
	private double  scrollSinXAngle = 0.0f;
	private double  scrollSinXPhase = 0.0f;
	private float   scrollYCoord = 0.0f;
	private int     scrollCharStart = 0;
	private float   scrollYStart = 0.0f;
	private float   scrollYStartOff = 0.0f;
	private float   scrollYStartL = 0.0f;
	private float   scrollYStartR = 0.0f;
	private int     scrollCharCntA = 0;
	private int     scrollCharCntB = 0;
	private boolean scrollFirst = true;
	private float   scrollFloat = 0.0f;
	private float   scrollCharHeightA;
	private float   scrollCharHeightB;
	private float   scrollCompareHeight;
	private Context context = null;
	private Abc3D   abc3D = null;
	
	//Sinus animering
	private double length = 64.0; // express everything in terms of length of one waveform
	private double frequency = Math.PI * 2.0/length;
	int            rainbowIndex = 0;

	//Sprite info
	GL20_Sprite spriteAbc3D = null;
	
	/************************************************************************************
	 * Object shader color & reflex
	 ***********************************************************************************/	
	public float colorAmbientR  = 0.0f;
	public float colorAmbientG  = 0.0f;
	public float colorAmbientB  = 0.0f;
	public float colorDiffuseR  = 0.0f;
	public float colorDiffuseG  = 1.0f;
	public float colorDiffuseB  = 1.0f;
	public float colorSpecularR = 1.0f;
	public float colorSpecularG = 1.0f;
	public float colorSpecularB = 1.0f;
	public float colorShine     = 6.0f;
	public float colorAlpha     = 1.0f;
	
	/************************************************************************************
	 * Konstruktor, skapa och initiera
	 ***********************************************************************************/	
	public ScrollVertical(Context setContext, Abc3D setAbc3D)
	{
		//Passar in context f\u00F6r textures
		context = setContext;
		
		//Referens till font
		abc3D = setAbc3D;
		
		//Skapa sprite
		spriteAbc3D = new GL20_Sprite(context);
		
		//L\u00E4gg till text part
		spriteAbc3D.addSpritePart(new GL20_SpritePart(context));
		// This one part is the only one the sprite has; draw() swaps its object3D for every
		// character.
		spriteAbc3D.setShaderProgram("phongxoff.fs", "phongxoff.vs");
	    spriteAbc3D.setDrawElements(false);
	    spriteAbc3D.setDrawWithBuffers(false);
		spriteAbc3D.useBlend(false);
		
	} // ScrollVertical(Context setContext, Abc3D setAbc3D)
	
	/************************************************************************************
	 * Return sprite
	 ***********************************************************************************/	
	public GL20_Sprite getSprite()
	{
		return spriteAbc3D;
	}
	
	/************************************************************************************
	 * 
	 * Sine animation
	 * 
	 ***********************************************************************************/	
	
	//RGB sine waves
	public float rainbowR(int index) 
	{ 
		// length is 64, so the index wraps into 0..63 (70 becomes 6) and the colour cycle repeats
		// every 64 characters. A negative index keeps a negative remainder.
		rainbowIndex = (int)(index % length);
		return (float)(0.5 + 0.5 * Math.sin(frequency * rainbowIndex + 0.0));
	} // end red()
	 
	public float rainbowG(int index) 
	{ 
		rainbowIndex = (int)(index % length);
		// Same wave as red, shifted by 2 radians; blue is shifted by 4, so the three channels peak
		// at different characters.
		return (float)(0.5 + 0.5 * Math.sin(frequency * rainbowIndex + 2.0));
		
	} // end green()
	 
	public float rainbowB(int index) 
	{ 
		rainbowIndex = (int)(index % length);
		return (float)(0.5 + 0.5 * Math.sin(frequency * rainbowIndex + 4.0));
		
	} // end blue()
	
	/************************************************************************************
	 * Draw
	 ***********************************************************************************/	
	public void draw(float[] mProjectionMatrix)
	{
		// Texts of three characters or fewer are not drawn at all.
		if (scrollText.length() > 3)
		{
			//Korrigera postion m.a.p. skalning
			spriteAbc3D.MatrixCalc(mProjectionMatrix);
			
			scrollCharStart = 0;
			scrollCharCntA = 0;
			scrollYStartL = 0;
			scrollYStartR = 0;
			scrollCompareHeight = 0;
			// The phase starts from an angle that grows every frame, so the wave travels over
			// time.
			scrollSinXPhase = scrollSinXAngle;
			
			//Letar start karakt\u00E4r
			do
			{
				//H\u00E4mta font l\u00E4ngd f\u00F6r f\u00F6rsta karakt\u00E4ren
				abc3D.getCharAValues(scrollText.charAt(scrollCharCntA), scrollCharSpace);			
				scrollCharHeightA = abc3D.charAHeight;
				
				//Kolla om scrollYStart \u00E4r inom karakt\u00E4ren
		    	if ((scrollCompareHeight + scrollCharHeightA) >= scrollYStart)
		    	{
		    		//Best\u00E4m l\u00E4ngden som visas p\u00E5 h\u00F6ger karakt\u00E4r
		    		scrollYStartR = (scrollCompareHeight + scrollCharHeightA) - scrollYStart;
		    		
		    		//Best\u00E4m l\u00E4ngden som visas p\u00E5 v\u00E4nster karakt\u00E4r
		    		scrollYStartL = scrollCharHeightA - scrollYStartR;
		    		
		    		//Best\u00E4m offset (center window)
		    		scrollYStartOff = (scrollHeight/2.0f - scrollCharHeightA/2.0f) + scrollYStartL;
		    		
		    		scrollCharStart = scrollCharCntA;
		    		
		    		break;
		    	}
		    	else
		    	{
		    		//Ok\u00E4nd start
		    		scrollCompareHeight = scrollCompareHeight + scrollCharHeightA;
		    		
		    		//Skeva grejjer g\u00F6rs f\u00F6r att syncronisera PI h\u00E4r
		    		scrollSinXPhase += scrollSinXPhaseAdd;
		    	}
		    	
		    	//N\u00E4sta karakt\u00E4r
    			scrollCharCntA++;
		    	if (scrollCharCntA >= scrollText.length())
		    		scrollCharCntA = 0;
				
			}while(true);
			
			//Reset parameter
			scrollCharCntA = scrollCharStart; //OBS!!! \u00C4rvdar startposition f\u00F6r cintB
			// B is always the character after A, wrapping to 0, and is only used for spacing.
			scrollCharCntB = scrollCharStart + 1;
			if (scrollCharCntB >= scrollText.length())
				scrollCharCntB = 0;
	    	scrollCompareHeight = 0;
	    	scrollFirst = true;
	    	scrollYCoord = scrollYStartOff; 
			    	
	    	//Rita text
			while (true)
			{
    			//H\u00E4mta font l\u00E4ngd
    			abc3D.getCharAValues(scrollText.charAt(scrollCharCntA), scrollCharSpace);			
    			abc3D.getCharBValues(scrollText.charAt(scrollCharCntB), scrollCharSpace);			
    			scrollCharHeightA = abc3D.charAHeight;
    			scrollCharHeightB = abc3D.charBHeight;
    			
    			//Kolla om f\u00F6nstret \u00E4r fullt
		    	if ((scrollCompareHeight + scrollCharHeightA) > scrollHeight)
		    	{
		    		scrollYStart += scrollSpeed;
    				scrollSinXAngle += scrollSinXSpeed;
		    		return;
		    	}
			
		    	//Ladda ny sprite (object3D) f\u00F6r text
		    	spriteAbc3D.getSpritePart(0).object3D = abc3D.get3D(scrollText.charAt(scrollCharCntA));	
				
				//Skicka parametrar till GPUn (Applicerar vid draw)
							
		    	//Uniform
		    	spriteAbc3D.setSpecularColor(colorSpecularR, colorSpecularG, colorSpecularB, 1.0f);
		    	spriteAbc3D.setAmbientColor(colorAmbientR, colorAmbientG, colorAmbientB, 1.0f);

		    	//Reflex intaet pa ord
		    	spriteAbc3D.setDiffuseColor(colorDiffuseR, colorDiffuseG, colorDiffuseB);
		    	
		    	//Regnbags farger pa karaktar
		    	spriteAbc3D.setDiffuseColor( rainbowR(scrollCharCntA), rainbowG(scrollCharCntA), rainbowB(scrollCharCntA) );
		    	
		    	spriteAbc3D.setShine(colorShine);
		    	
		    	spriteAbc3D.setAlpha(colorAlpha);
		    	
		    	//SinusX
				spriteAbc3D.setXYZOFF( (float)Math.sin(Math.PI/180.0f * scrollSinXPhase) * scrollSinXAmount, 
						(scrollYCoord + abc3D.charAYOffToCenter), 0.0f, scrollScale);
				
				//Uppdaterar sinusphase
				scrollSinXPhase += scrollSinXPhaseAdd;
				      	
				//Rita sprite
		    	spriteAbc3D.getSpritePart(0).object3D = abc3D.get3D(scrollText.charAt(scrollCharCntA));	
		    	// A character with no 3D object draws nothing but still takes up its height in the
		    	// column.
		    	if (spriteAbc3D.getSpritePart(0).object3D != null)
		    		spriteAbc3D.getSpritePart(0).draw(mProjectionMatrix);	    						
		    	
		    	//Positionera
		    	if (scrollFirst)
		    	{
		    		// Only the visible part of the first character counts toward the filled
		    		// height.
		    		scrollCompareHeight = scrollCompareHeight + scrollYStartR;
		    		scrollFirst = false;
		    	}
		    	else
		    	{
		    		scrollCompareHeight = scrollCompareHeight + scrollCharHeightA;
				}
		    	// Centres are spaced by half of A plus half of B. For example, heights 1.0 and 0.6
		    	// move down 0.8.
		    	scrollYCoord = scrollYCoord + -(scrollCharHeightA/2.0f + scrollCharHeightB/2.0f);    	
		    	
		    	//N\u00E4sta karakt\u00E4r
    			scrollCharCntA++;
		    	if (scrollCharCntA >= scrollText.length())
		    		scrollCharCntA = 0;
		    	
		    	scrollCharCntB++;
		    	if (scrollCharCntB >= scrollText.length())
		    		scrollCharCntB = 0;
			} //Rita text
			
		} //Finns text
		
	} //draw()
	
} // ScrollVertical
