package com.cc.sensa.sem_message;

/* =========================================================================================================================================
 * CLASS | DataRef
 *
 * Message data that refers to another message through its reference id, together with an acknowledge and a satisfaction value.
 * ========================================================================================================================================= */
public class DataRef extends Data {

	// ================================================================================ //
	// ================================================== ATTRIBUTES ================== //
	// ================================================================================ //

	protected long ref;
	protected int ack;
	protected int sat;

	// ================================================================================ //
	// ================================================ STATIC METHODS ================ //
	// ================================================================================ //

	/**
	 * A method that instantiates a 'DataRef' with defined parameters.
	 *
	 * @param ref the reference id
	 * @param ack the acknowledge value
	 * @param sat the satisfaction value
	 * @return a well defined 'DataRef' object
	 */
	public static DataRef create(long ref, int ack, int sat) {
		// Fields are set directly instead of through a constructor.
		DataRef data = new DataRef();

		// Assign values to the 'DataRef'
		data.ref = ref;
		// The values are stored as given, with no range check on acknowledge or satisfaction.
		data.ack = ack;
		data.sat = sat;

		return data;
	}
}
