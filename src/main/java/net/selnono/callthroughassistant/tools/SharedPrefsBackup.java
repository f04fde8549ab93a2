/*
 * Backs up and restores one named SharedPreferences file as a serialized map in the app's private
 * files directory, stored under the preferences name plus ".lspref". Saving writes the whole
 * getAll() map in one object. Restoring reads that map back, clears the preferences and re-adds
 * each entry through the typed editor methods. Both methods return true only if every step
 * succeeded, and they print failures instead of throwing them.
 */
package net.selnono.callthroughassistant.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Set;

public final class SharedPrefsBackup {
	
	public static boolean saveSharedPreferences(Context context, String fileName) {
		boolean result = false;
	    ObjectOutputStream output = null;
	    try {
	        File dir = context.getFilesDir();
	        // The restore method must build this same name and extension to find the file.
	        File file = new File(dir, fileName + ".lspref");
	        output = new ObjectOutputStream(new FileOutputStream(file));
	        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	        @SuppressWarnings("unchecked")
			Map<String, Object> entries = (Map<String, Object>)pref.getAll();
	        // Writes the entire map as one serialized object, so restoring needs exactly one
	        // readObject call.
	        output.writeObject(entries);
	        result = true;
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if (output != null) {
	                // Flushes before closing so that buffered serialized data reaches the file
	                // even when writeObject threw part-way.
	                output.flush();
	                output.close();
	            }
	        } catch (IOException ex) {
	            ex.printStackTrace();
	        }
	    }
	    return result;
	}

	@SuppressWarnings("unchecked")
	public static boolean restoreSharedPreferences(Context context, String fileName) {
		boolean result = false;
	    ObjectInputStream input = null;
	    try {
	        File dir = context.getFilesDir();
	        File file = new File(dir, fileName + ".lspref");
	        input = new ObjectInputStream(new FileInputStream(file));
	        SharedPreferences.Editor prefEdit = context.getSharedPreferences(fileName, 
	        		Context.MODE_PRIVATE).edit();
	        // The clear is only staged in the editor; if reading fails before commit, nothing is
	        // applied and the current preferences stay as they were.
	        prefEdit.clear();
	        Map<String, ?> entries = (Map<String, ?>) input.readObject();
	        for (Map.Entry<String, ?> entry : entries.entrySet()) {
	            Object v = entry.getValue();
	            String key = entry.getKey();
	            // Each value is put back with the editor method for its runtime type; values of
	            // any other type are skipped.
	            if (v instanceof Boolean)
	                prefEdit.putBoolean(key, (Boolean) v);
	            else if (v instanceof Float)
	                prefEdit.putFloat(key, (Float) v);
	            else if (v instanceof Integer)
	                prefEdit.putInt(key, (Integer) v);
	            else if (v instanceof Long)
	                prefEdit.putLong(key, (Long) v);
	            else if (v instanceof String)
	                prefEdit.putString(key, ((String) v));
	            else if (v instanceof Set<?>) {
		            prefEdit.putStringSet(key, (Set<String>) v);
	            }
	        }
	        // commit applies the clear and all puts together, synchronously, before true is
	        // returned.
	        prefEdit.commit();
	        result = true;
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (ClassNotFoundException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if (input != null) {
	                input.close();
	            }
	        } catch (IOException ex) {
	            ex.printStackTrace();
	        }
	    }  
	    return result;
	}
}
