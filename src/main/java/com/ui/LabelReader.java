/*
 * Reads a label record in fixed field order; the int value is read only when the boolean flag
 * before it is true.
 */
package com.ui;

class LabelReader implements Loadable {

	@Override
	public void read(DataReader r, int version) {
		kind = ObjectType.Label;
		text = r.readString();
		key = r.readString();
		hasIntValue = r.readBoolean();
		if (hasIntValue) {
			intValue = r.readInt();
		}
		order = r.readShort();
	}

	int order;
	ObjectType kind;

	String text;
	String key;
	int intValue;

	boolean hasIntValue;
}
