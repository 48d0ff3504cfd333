/*
 * A caller constructs the parser, calls parseOBJ, calls readLine until isFinished is true, then
 * calls getTDModel. Between those calls the parser keeps the running vertex lists, the corner
 * indices of the part being built and the material set by the latest usemtl; endPart turns that
 * pending state into a part whenever a usemtl line or the end of the file is reached.
 */
package com.melbelio.objLoader;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

/**
 * Reads an OBJ asset one line per readLine call: v, vt and vn fill the lists, f adds triangles
 * (polygons as fans) to the current part, usemtl starts a new part and mtllib reads the materials
 * from that .mtl asset. Face indices are stored zero-based.
 */
public class OBJParser {

	Context context;
	BufferedReader reader = null;
	/**
	 * Starts true, so readLine before a successful parseOBJ returns at once.
	 */
	boolean finished = true;

	Vector<Float> positions = new Vector<Float>();
	Vector<Float> normalPositions = new Vector<Float>();
	Vector<Float> texturePositions = new Vector<Float>();
	Vector<OBJTDModelPart> parts = new Vector<OBJTDModelPart>();
	HashMap<String, OBJMaterial> materials = new HashMap<String, OBJMaterial>();

	/**
	 * These hold only the current part's corners; endPart gives the vectors to the new part and
	 * swaps in fresh ones instead of clearing them, so parts never share a list.
	 */
	Vector<Short> faces = new Vector<Short>();
	Vector<Short> vtPointers = new Vector<Short>();
	Vector<Short> vnPointers = new Vector<Short>();
	/**
	 * Null until a usemtl names a material that readMaterials has stored; an unknown name also
	 * leaves null.
	 */
	OBJMaterial material = null;

	OBJTDModel model = null;

	public OBJParser(Context context) {
		this.context = context;
	}

	/**
	 * Opens the asset. A missing asset leaves the parser finished with no parts.
	 */
	public void parseOBJ(String fileName) {
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
			finished = false;
		} catch (IOException e) {
			Log.e("OBJParser", "OBJ asset missing: " + fileName);
			finished = true;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public void readLine() {
		if (finished) {
			return;
		}
		String line;
		try {
			line = reader.readLine();
		} catch (IOException e) {
			line = null;
		}
		if (line == null) {
			// The end of the file, or a read error, closes the last part before the parser reports
			// finished.
			endPart();
			finished = true;
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		// A blank line gives a lone empty token and a "#" line a "#" token; neither matches a
		// keyword, so both are skipped.
		String[] tokens = line.trim().split("\\s+");
		if (tokens[0].equals("v")) {
			addFloats(positions, tokens, 3);
		} else if (tokens[0].equals("vt")) {
			addFloats(texturePositions, tokens, 2);
		} else if (tokens[0].equals("vn")) {
			addFloats(normalPositions, tokens, 3);
		} else if (tokens[0].equals("f")) {
			// A polygon v1 v2 v3 v4 ... becomes the fan v1 v2 v3, v1 v3 v4, ...
			for (int i = 2; i + 1 < tokens.length; i++) {
				addCorner(tokens[1]);
				addCorner(tokens[i]);
				addCorner(tokens[i + 1]);
			}
		} else if (tokens[0].equals("usemtl") && tokens.length > 1) {
			// Faces read so far keep the previous material; two usemtl lines with no face between
			// them add no empty part, because endPart skips an empty faces list.
			endPart();
			material = materials.get(tokens[1]);
		} else if (tokens[0].equals("mtllib") && tokens.length > 1) {
			readMaterials(tokens[1]);
		}
	}

	public OBJTDModel getTDModel() {
		// Built on the first call only; later calls return that same object.
		if (model == null) {
			model = new OBJTDModel(context, positions, normalPositions, texturePositions, parts);
		}
		return model;
	}

	private void addFloats(Vector<Float> list, String[] tokens, int count) {
		// Only tokens 1 to count are read, so a fourth "w" value on a v line is ignored; a line
		// with too few values throws ArrayIndexOutOfBoundsException.
		for (int i = 1; i <= count; i++) {
			list.add(Float.valueOf(tokens[i]));
		}
	}

	// A corner is v, v/vt, v//vn or v/vt/vn, counted from 1.
	private void addCorner(String corner) {
		String[] index = corner.split("/");
		// "5/2/1" stores 4 in faces, 1 in vtPointers and 0 in vnPointers; the cast to short keeps
		// only the low 16 bits of the index.
		faces.add((short) (Integer.parseInt(index[0]) - 1));
		// "3//7" splits to {"3", "", "7"}, so the empty middle adds no texture index; vtPointers
		// and vnPointers can therefore be shorter than faces.
		if (index.length > 1 && index[1].length() > 0) {
			vtPointers.add((short) (Integer.parseInt(index[1]) - 1));
		}
		if (index.length > 2 && index[2].length() > 0) {
			vnPointers.add((short) (Integer.parseInt(index[2]) - 1));
		}
	}

	private void endPart() {
		if (faces.size() > 0) {
			// A part with no known material gets a new OBJMaterial with its defaults.
			parts.add(new OBJTDModelPart(faces, vtPointers, vnPointers, material != null ? material : new OBJMaterial()));
		}
		faces = new Vector<Short>();
		vtPointers = new Vector<Short>();
		vnPointers = new Vector<Short>();
	}

	private void readMaterials(String fileName) {
		OBJMaterial current = null;
		try {
			BufferedReader mtl = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
			String line;
			while ((line = mtl.readLine()) != null) {
				String[] tokens = line.trim().split("\\s+");
				// Lines before the first newmtl fall to the continue below; a repeated name
				// replaces the earlier material in the map.
				if (tokens[0].equals("newmtl") && tokens.length > 1) {
					current = new OBJMaterial();
					materials.put(tokens[1], current);
				} else if (current == null) {
					continue;
				} else if (tokens[0].equals("Ka")) {
					readColor(current.ambientColor, tokens);
				} else if (tokens[0].equals("Kd")) {
					readColor(current.diffuseColor, tokens);
				} else if (tokens[0].equals("Ks")) {
					readColor(current.specularColor, tokens);
				} else if (tokens[0].equals("Ns")) {
					current.shine = Float.parseFloat(tokens[1]);
				} else if (tokens[0].equals("map_Kd")) {
					// The last token is taken, so options written before the file name are passed
					// over.
					current.textureFile = tokens[tokens.length - 1];
				}
			}
			mtl.close();
		} catch (IOException e) {
			Log.e("OBJParser", "MTL asset missing: " + fileName);
		}
	}

	private void readColor(float[] color, String[] tokens) {
		// Only the first three channels are set; the alpha of 1.0 from the defaults stays.
		for (int i = 0; i < 3; i++) {
			color[i] = Float.parseFloat(tokens[i + 1]);
		}
	}
}
