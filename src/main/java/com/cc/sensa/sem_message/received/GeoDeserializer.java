/*
 * Picks GeoPoint or GeoPolygon by the object's "type" member, so one adapter on Geo.class yields
 * the matching subtype. "Point" maps coordinates to double[], "Polygon" to double[][][], any other
 * type gives null.
 */
package com.cc.sensa.sem_message.received;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GeoDeserializer implements JsonDeserializer<Geo> {

        @Override
        public Geo deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
                throws JsonParseException {

            final JsonObject jsonObject = json.getAsJsonObject();
            Geo geo = null;
            // A plain Gson without this adapter parses the concrete class, so the call never loops
            // back into deserialize.
            Gson gson = new Gson();

            if (jsonObject.get("type").getAsString().equals("Point")) {
                try {
                    geo = gson.fromJson(jsonObject, GeoPoint.class);
                } catch (JsonSyntaxException e) {
                    // A coordinates shape that does not fit the target array raises
                    // JsonSyntaxException, rethrown naming the expected shape.
                    throw new JsonParseException("Coordinates should be : coordinates[]");
                }
            } else if (jsonObject.get("type").getAsString().equals("Polygon")) {
                try {
                    geo = gson.fromJson(jsonObject, GeoPolygon.class);
                } catch (JsonSyntaxException e) {
                    throw new JsonParseException("Coordinates should be : coordinates[][][]");
                }
            }

            return geo;
        }
    }
