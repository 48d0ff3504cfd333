/*
 * Builds GL20_Object3D meshes from OBJ assets or from a binary mesh format, writes that binary
 * format to external storage, and wraps meshes into GL20_Sprite objects. The OBJ loader runs
 * OBJParser to the end and then copies each parsed part's vertex, normal and texture-coordinate
 * arrays and material values into new GL20_Object3DPart objects. saveToSDCard and readFromAssets
 * share one file layout: a version int, a part count, then for each part three length-prefixed
 * float arrays, two UTF strings and thirteen material floats. The reader must consume these fields
 * in exactly the order the writer emits them. No state is kept between calls.
 */
package com.melbelio.GL20;

import android.content.Context;
import android.util.Log;

import com.melbelio.objLoader.OBJParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MeshFileHandler
	{
	
	public MeshFileHandler()
	{

	}
	
	/**
	 * Puts the whole object into one sprite part, so all of its Object3D parts move and draw
	 * together under that part; the object is attached by reference, not copied.
	 */
	public GL20_Sprite object3DToSprite(Context context, GL20_Object3D object3D)
	{
		GL20_Sprite tmpSprite = new GL20_Sprite(context);
		GL20_SpritePart tmpSpritePart = new GL20_SpritePart(context);
		tmpSpritePart.object3D = object3D;
		tmpSprite.addSpritePart(tmpSpritePart);
	    return tmpSprite;		
	}
	
	
	/**
	 * Gives each Object3D part its own wrapper GL20_Object3D and its own sprite part, so a
	 * three-part object yields a sprite with three independently placed sprite parts. The parts
	 * themselves are shared with the source object, not copied.
	 */
	public GL20_Sprite object3DToSpriteSpriteParts(Context context, GL20_Object3D object3D)
	{
		GL20_Sprite tmpSprite = new GL20_Sprite(context);
		GL20_Object3D tmpObject3D;
		GL20_SpritePart tmpSpritePart;
		
		for(int i = 0; i<object3D.getObject3DPartCount(); i++)
		{
			tmpObject3D = new GL20_Object3D();
			tmpObject3D.addObject3DPart(object3D.getObject3DPart(i));
			
			tmpSpritePart = new GL20_SpritePart(context);
			tmpSpritePart.object3D = tmpObject3D;
			tmpSprite.addSpritePart(tmpSpritePart);
		}
	    return tmpSprite;		
	}
	
	public GL20_Object3D loadObjAssetFileToObject3D(Context context, String file)
	{
		OBJParser objLoader = new OBJParser(context);
		// The OBJ file is consumed one line at a time; the loop keeps pulling lines until the
		// parser reports it is finished, and only after that is getTDModel read.
		objLoader.parseOBJ(file);
		
		while(!objLoader.isFinished())
		{
			objLoader.readLine();
		}
		Log.d("GLDEMO","size "+objLoader.getTDModel().getParts().size());
		GL20_Object3D tmpObject3DParts = new GL20_Object3D();
		GL20_Object3DPart tmpObject3DPart;
		
		for(int i=0; i<objLoader.getTDModel().getParts().size(); i++)
		{
			tmpObject3DPart = new GL20_Object3DPart();
			tmpObject3DPart.getData3D().createVertexBuffer(objLoader.getTDModel().getParts().get(i).getVertices());
			tmpObject3DPart.getData3D().createNormalBuffer(objLoader.getTDModel().getParts().get(i).getNormals());
			tmpObject3DPart.getData3D().createTexCoordBuffer(objLoader.getTDModel().getParts().get(i).getTexCoords());
			
			// Colours are copied element by element into the material's own four-element arrays,
			// so later edits to the sprite material do not reach the parser's arrays.
			tmpObject3DPart.getMaterial().materialAmbientColor[0] = objLoader.getTDModel().getParts().get(i).getMaterial().getAmbientColor()[0];
			tmpObject3DPart.getMaterial().materialAmbientColor[1] = objLoader.getTDModel().getParts().get(i).getMaterial().getAmbientColor()[1];
			tmpObject3DPart.getMaterial().materialAmbientColor[2] = objLoader.getTDModel().getParts().get(i).getMaterial().getAmbientColor()[2];
			tmpObject3DPart.getMaterial().materialAmbientColor[3] = objLoader.getTDModel().getParts().get(i).getMaterial().getAmbientColor()[3];
			
			tmpObject3DPart.getMaterial().materialDiffuseColor[0] = objLoader.getTDModel().getParts().get(i).getMaterial().getDiffuseColor()[0];
			tmpObject3DPart.getMaterial().materialDiffuseColor[1] = objLoader.getTDModel().getParts().get(i).getMaterial().getDiffuseColor()[1];
			tmpObject3DPart.getMaterial().materialDiffuseColor[2] = objLoader.getTDModel().getParts().get(i).getMaterial().getDiffuseColor()[2];
			tmpObject3DPart.getMaterial().materialDiffuseColor[3] = objLoader.getTDModel().getParts().get(i).getMaterial().getDiffuseColor()[3];

			tmpObject3DPart.getMaterial().materialSpecularColor[0] = objLoader.getTDModel().getParts().get(i).getMaterial().getSpecularColor()[0];
			tmpObject3DPart.getMaterial().materialSpecularColor[1] = objLoader.getTDModel().getParts().get(i).getMaterial().getSpecularColor()[1];
			tmpObject3DPart.getMaterial().materialSpecularColor[2] = objLoader.getTDModel().getParts().get(i).getMaterial().getSpecularColor()[2];
			tmpObject3DPart.getMaterial().materialSpecularColor[3] = objLoader.getTDModel().getParts().get(i).getMaterial().getSpecularColor()[3];
			
			
			tmpObject3DPart.getMaterial().materialShine = objLoader.getTDModel().getParts().get(i).getMaterial().getShine();
			
			tmpObject3DPart.getMaterial().setTextureFileName(objLoader.getTDModel().getParts().get(i).getMaterial().getTextureFile());
			// The OBJ import carries no bump texture, so the name is set to null; saveToSDCard
			// later writes it as an empty string.
			tmpObject3DPart.getMaterial().setTextureBumpFileName(null);
			
			
			tmpObject3DParts.addObject3DPart(tmpObject3DPart);
		}
		
		Log.d("GLDEMO","size "+tmpObject3DParts.object3DParts.size());
		
		return tmpObject3DParts;
	}	
	
	
	/**
	 * Writes the mesh in the layout that readFromAssets reads, under a fixed external-storage
	 * directory plus fileName. If the file cannot be opened, the stack trace is printed and
	 * nothing is written.
	 */
	public void saveToSDCard(String fileName , GL20_Object3D object3D)
	{
		FileOutputStream fos = null;
		
		
		try
		{
			fos = new FileOutputStream("/mnt/sdcard/"+fileName);
		} 
		catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
			return;
		}
		DataOutputStream out = new DataOutputStream(fos);
		GL20_Object3DPart tmpPart;
		int arrayCount = 0;
		try
		{
			// readFromAssets reads this version int and discards it without comparing it.
			out.writeInt(1);//save version nr
			Log.d("GLDEMO","Version nr: "+1);
			
			out.writeInt(object3D.getObject3DPartCount());//save parts count
			Log.d("GLDEMO","parts count: "+object3D.getObject3DPartCount());
			

			for(int i = 0; i < object3D.getObject3DPartCount(); i++)
			{
				tmpPart = object3D.getObject3DPart(i);
				
				// The stored count is the buffer capacity, so every slot is written whatever the
				// buffer position is. A null buffer is stored as count 0, which readFromAssets
				// turns back into null. For example, a capacity of 9 writes the int 9 followed by
				// 9 floats, 40 bytes in all.
				if(tmpPart.getData3D().vertexBuffer!=null)
					arrayCount = tmpPart.getData3D().vertexBuffer.capacity();
				else
					arrayCount = 0;

				Log.d("GLDEMO","Vertex size: "+arrayCount);
				out.writeInt(arrayCount);//write vertex size
				// Absolute get(j) reads leave the buffer position untouched, so the buffer can
				// still be drawn after saving.
				for(int j = 0; j < arrayCount; j++)
					out.writeFloat(tmpPart.getData3D().getVertexBuffer().get(j));					


				if(tmpPart.getData3D().normalBuffer!=null)
					arrayCount = tmpPart.getData3D().normalBuffer.capacity();
				else
					arrayCount = 0;
				
				Log.d("GLDEMO","Normal size: "+arrayCount);
				out.writeInt(arrayCount);//write normal size
				for(int j = 0; j < arrayCount; j++)
					out.writeFloat(tmpPart.getData3D().normalBuffer.get(j));					


				if(tmpPart.getData3D().texCoordBuffer!=null)
					arrayCount = tmpPart.getData3D().texCoordBuffer.capacity();
				else
					arrayCount = 0;
				
				Log.d("GLDEMO","Tex size: "+arrayCount);
				out.writeInt(arrayCount);//write tex size
				for(int j = 0; j < arrayCount; j++)
					out.writeFloat(tmpPart.getData3D().texCoordBuffer.get(j));					

				
				
				GL20_Material tmpMaterial = tmpPart.getMaterial();
					
				// writeUTF throws on null, so a missing name is stored as an empty string; reading
				// it back gives "" rather than null.
				if(tmpMaterial.textureFileName!=null)
					out.writeUTF(tmpMaterial.textureFileName);// save tex file name
				else
					out.writeUTF("");

				if(tmpMaterial.textureBumpFileName!=null)
					out.writeUTF(tmpMaterial.textureBumpFileName);// save bump tex file name
				else
					out.writeUTF("");

					
				//save material
				out.writeFloat(tmpMaterial.materialShine);
				out.writeFloat(tmpMaterial.materialAmbientColor[0]);
				out.writeFloat(tmpMaterial.materialAmbientColor[1]);
				out.writeFloat(tmpMaterial.materialAmbientColor[2]);
				out.writeFloat(tmpMaterial.materialAmbientColor[3]);
				out.writeFloat(tmpMaterial.materialDiffuseColor[0]);
				out.writeFloat(tmpMaterial.materialDiffuseColor[1]);
				out.writeFloat(tmpMaterial.materialDiffuseColor[2]);
				out.writeFloat(tmpMaterial.materialDiffuseColor[3]);
				out.writeFloat(tmpMaterial.materialSpecularColor[0]);
				out.writeFloat(tmpMaterial.materialSpecularColor[1]);
				out.writeFloat(tmpMaterial.materialSpecularColor[2]);
				out.writeFloat(tmpMaterial.materialSpecularColor[3]);
				
				
			}
			out.close();
			
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			// A failed write still closes the file.
			try
			{
				out.close();
			}
			catch (IOException e2)
			{
				e2.printStackTrace();
			}
		} 		
		
	}
	
	/**
	 * Reads a mesh stored in the saveToSDCard layout from the app's assets. If an IOException
	 * occurs partway through, the parts completed so far are kept, the part in progress is
	 * dropped, and the partly filled object is still returned.
	 */
	public GL20_Object3D readFromAssets(Context context, String fileName)
	{
		GL20_Object3D tmpObject3D = new GL20_Object3D(); 
		GL20_Object3DPart tmpPart = null;
		
		InputStream is = null;
		BufferedInputStream bis = null;
		DataInputStream in = null;
		
		try
		{
			is = context.getAssets().open(fileName);
			bis = new BufferedInputStream(is);
			in = new DataInputStream(bis);

			in.readInt();//skip version nr
			float nullF = 0;
			int arrayCount = 0;
			int partsCount = in.readInt();
			
			Log.d("GLDEMO","partscount =="+partsCount);
			for(int i = 0; i < partsCount; i++)
			{
				tmpPart = new GL20_Object3DPart();
				

				//READ VERTEXSBUFFER
				arrayCount = in.readInt();
				Log.d("GLDEMO","vertexBuffer =="+arrayCount);
				// Each array becomes a direct buffer of count×4 bytes in native byte order, the
				// form OpenGL ES client arrays need. A count of 0 or less leaves the buffer null,
				// mirroring how the writer encodes a null buffer.
				if(arrayCount>0)
				{
					tmpPart.getData3D().vertexBuffer = ByteBuffer.allocateDirect(arrayCount*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
					tmpPart.getData3D().vertexBuffer.position(0);
					for(int j = 0; j < arrayCount; j++) 
					{
						nullF = in.readFloat();
						tmpPart.getData3D().vertexBuffer.put( nullF );
					}
				}
				else
				{
					tmpPart.getData3D().vertexBuffer = null;
				}
				//READ VERTEXSBUFFER DONE


				//READ NORMALSBUFFER
				arrayCount = in.readInt();
				Log.d("GLDEMO","normalBuffer =="+arrayCount);
				if(arrayCount>0)
				{
					tmpPart.getData3D().normalBuffer = ByteBuffer.allocateDirect(arrayCount*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
					tmpPart.getData3D().normalBuffer.position(0);
					for(int j = 0; j < arrayCount; j++)
					{
						nullF = in.readFloat();
						tmpPart.getData3D().normalBuffer.put( nullF );
					}
				}
				else
				{
					tmpPart.getData3D().normalBuffer = null;
				}
				//READ NORMALSBUFFER DONE


				//READ TEXCOORDSBUFFER
				arrayCount = in.readInt();
				Log.d("GLDEMO","texCoordBuffer =="+arrayCount);
				if(arrayCount>0)
				{
					tmpPart.getData3D().texCoordBuffer = ByteBuffer.allocateDirect(arrayCount*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
					tmpPart.getData3D().texCoordBuffer.position(0);
					for(int j = 0; j < arrayCount; j++)
					{
						nullF = in.readFloat();
						tmpPart.getData3D().texCoordBuffer.put( nullF );
					}
				}
				else
				{
					tmpPart.getData3D().texCoordBuffer = null;
				}
				//READ TEXCOORDSBUFFER DONE

				
				GL20_Material tmpMaterial = tmpPart.getMaterial();
			
				//READ TEXFILENAME
				tmpMaterial.textureFileName = in.readUTF();
				//READ BUMPFILENAME
				tmpMaterial.textureBumpFileName = in.readUTF();
				
				//READ MATERIALS
				tmpMaterial.materialShine = in.readFloat();
				// The order must match saveToSDCard exactly: shine first, then ambient, diffuse
				// and specular as RGBA each. Any shift misassigns every later value in the file.
				tmpMaterial.materialAmbientColor[0] = in.readFloat();
				tmpMaterial.materialAmbientColor[1] = in.readFloat();
				tmpMaterial.materialAmbientColor[2] = in.readFloat();
				tmpMaterial.materialAmbientColor[3] = in.readFloat();
				tmpMaterial.materialDiffuseColor[0] = in.readFloat();
				tmpMaterial.materialDiffuseColor[1] = in.readFloat();
				tmpMaterial.materialDiffuseColor[2] = in.readFloat();
				tmpMaterial.materialDiffuseColor[3] = in.readFloat();
				tmpMaterial.materialSpecularColor[0] = in.readFloat();
				tmpMaterial.materialSpecularColor[1] = in.readFloat();
				tmpMaterial.materialSpecularColor[2] = in.readFloat();
				tmpMaterial.materialSpecularColor[3] = in.readFloat();

				

				// The part is added only after all of its fields have been read, so a read failure
				// never leaves a half-filled part in the object.
				tmpObject3D.addObject3DPart(tmpPart);
				
				tmpPart = null;
				System.gc();
				
				
			}				
		} 
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}		
				if (bis != null)
				{
					bis.close();
				}			
				if (in != null)
				{
					in.close();
				}
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return tmpObject3D;
	}
	

}
