package com.cc.sensa.sem_message.received;

import com.cc.sensa.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;

/* =========================================================================================================================================
 * CLASS | MessageReceivedDeserializer
 *
 * The purpose of this class is to parse a JSON to a Message object properly. All the tools needed to extract information into a message
 * is supposed to lie in this class. Once a message is received, it has to be parsed by this class to create a new message.
 * ========================================================================================================================================= */

public class MessageReceivedDeserializer implements JsonDeserializer<MessageReceived> {
	
	// ================================================================================= //
	// ==================================================== METHOD ==================== //
	// ================================================================================= //
	
	@Override
	public MessageReceived deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
			throws JsonParseException {
		
		// Extract header and content
		final JsonObject jsonObject = json.getAsJsonObject();
		
		// Host the message received
		MessageReceived msg = new MessageReceived();
		
		// Fill the minimal message (required for every message)
		deserializeMinimalMessage(jsonObject, msg);
		
		// Decode Geo
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Geo is an interface, so Gson needs this adapter to choose GeoPoint or GeoPolygon.
		gsonBuilder.registerTypeAdapter(Geo.class, new GeoDeserializer());
		Gson gson = gsonBuilder.create();
		
		// Each message type has a specific role. Check the protocol for more information about the semantics
		switch (msg.getMty()) {
			// Each known type must list the keys it needs; an unlisted type falls to the default
			// case and is rejected.
			case 5:
				deserializeData(gson, jsonObject, msg);
				break;
			case 19:
				// For types 19, 21 and 22, "msg" is read before "dta", so a missing msg is
				// reported first.
				msg.setMsg(getString(jsonObject, "msg"));
				deserializeData(gson, jsonObject, msg);
				break;
			case 20:
				deserializeData(gson, jsonObject, msg);
				break;
			case 21:
				msg.setMsg(getString(jsonObject, "msg"));
				deserializeData(gson, jsonObject, msg);
				// Only type 21 carries a geometry, and its "geo" key is required.
				deserializeGeo(gson, jsonObject, msg);
				break;
			case 22:
				msg.setMsg(getString(jsonObject, "msg"));
				deserializeData(gson, jsonObject, msg);
				break;
			case 23:
			// Types 23 to 25 carry only the minimal fields; any "dta" they contain is ignored.
			case 24:
			case 25:
				break;
			case 32:
				deserializeData(gson, jsonObject, msg);
				break;
			default:
				throw new JsonParseException("Message type : " + msg.getMty() + " is not defined");
		}

		return msg;
	}

	/**
	 * Get string value for a corresponding key<br>
	 * @param jObject json object
	 * @param key string
	 * @return String value
	 * @throws JsonParseException if the key is not specified or the value is not a primitive
	 */
	private static String getString(JsonObject jObject, String key) throws JsonParseException{
		// A key present with a JSON null passes has, but is not primitive, so it is reported as
		// not a string.
		if (!jObject.has(key))
			throw new JsonParseException("Key '" + key + "' not found");
		else{
			// Any primitive passes this check, so numbers and booleans come back as their text,
			// for example 12 becomes "12".
			if (!jObject.get(key).isJsonPrimitive())
				throw new JsonParseException("Key '" + key + "' is not string type");
			else
				return jObject.get(key).getAsString();
		}
	}

	/**
	 * Get long value for a corresponding key<br>
	 * @param jObject json object
	 * @param key string
	 * @return long value
	 * @throws JsonParseException if the key is not specified or the value is not a long
	 */
	private static long getLong(JsonObject jObject, String key) throws JsonParseException{
		if (!jObject.has(key))
			throw new JsonParseException("Key '" + key + "' not found");
		else{
			// Decimal or too large numbers depend on Gson's conversion; only a
			// NumberFormatException is rewrapped.
			try {
				// A JSON null or a nested object here throws an exception other than
				// NumberFormatException, which passes through unwrapped.
				return jObject.get(key).getAsLong();
			} catch (NumberFormatException e) {
				throw new JsonParseException("Key '" + key + "' is not long type");
			}
		}
	}

	/**
	 * Get integer value for a corresponding key<br>
	 * @param jObject json object
	 * @param key string
	 * @return integer value
	 * @throws JsonParseException if the key is not specified or the value is not an integer
	 */
	private static int getInt(JsonObject jObject, String key) throws JsonParseException{
		if (!jObject.has(key))
			throw new JsonParseException("Key '" + key + "' not found");
		else{
			try {
				return jObject.get(key).getAsInt();
			} catch (NumberFormatException e) {
				throw new JsonParseException("Key '" + key + "' is not int type");
			}
		}
	}

	/**
	 * Parse and set geometry information<br>
	 * @param gson Gson
	 * @param jsonObject json object
	 * @param msg message
	 * @throws JsonParseException if the key is not specified
	 */
	public void deserializeGeo(Gson gson, JsonObject jsonObject, MessageReceived msg) throws JsonParseException {
		if (!jsonObject.has("geo"))
			throw new JsonParseException("Key 'geo' not found");
		else{
			// geo may come as an object or as a string that holds JSON; the string is parsed a
			// second time.
			if (jsonObject.get("geo").isJsonObject())
				msg.setGeo(gson.fromJson(jsonObject.get("geo").getAsJsonObject(), Geo.class));
			else
				msg.setGeo(gson.fromJson(jsonObject.get("geo").getAsString(), Geo.class));
		}
	}

	/**
	 * Parse and set data information<br>
	 * @param gson Gson
	 * @param jsonObject json object
	 * @param msg message
	 * @throws JsonParseException if the key is not specified
	 */
	public void deserializeData(Gson gson, JsonObject jsonObject, MessageReceived msg) throws JsonParseException{
		if (!jsonObject.has("dta"))
			throw new JsonParseException("Key 'dta' not found");
		else{
			// Like geo, dta is accepted either as an object or as a JSON string that is parsed
			// again.
			if (jsonObject.get("dta").isJsonObject())
				msg.setDta(gson.fromJson(jsonObject.get("dta").getAsJsonObject(), Data.class));
			else
				msg.setDta(gson.fromJson(jsonObject.get("dta").getAsString(), Data.class));
		}
	}

	/**
	 * Parse and set minimal information common to every messageReceived.<br>
	 * Check the protocol for more information about the semantics
	 * @param jsonObject json object
	 * @param msg message
	 * @throws JsonParseException if conditions are not satisfied for a required parameter
	 */
	public void deserializeMinimalMessage(JsonObject jsonObject, MessageReceived msg) throws JsonParseException {
        // These four fields are required for every message; the first missing one aborts the
        // parse.
        msg.setSid(getString(jsonObject, "sid"));
        msg.setEid(getString(jsonObject, "eid"));
        // mty is read here because the switch in deserialize depends on it.
        msg.setMty(getInt(jsonObject, "mty"));
        msg.setMid(getLong(jsonObject, "mid"));

        try {
            msg.setTsp(Utils.getDateFromFormatIso8601(getString(jsonObject, "tsp")));
        } catch (ParseException e) {
            // The bad value is read again only to build the message; getString cannot fail here
            // since the key was already found.
            throw new JsonParseException("Tsp value : " + getString(jsonObject, "tsp") + " not in format yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        }
    }
}
