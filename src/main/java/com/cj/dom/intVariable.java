package com.cj.dom;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 
 * The intVariable class is an extension of the TagExtraInfo class which is used at 
 * parsing time to generate a VariableInfo object to associate a script variable with 
 * the corresponding attribute. 
 * 
 */

public class intVariable extends TagExtraInfo {
	/**
	 * This declares an Integer scripting variable named by the into attribute, visible after the
	 * end tag. Without into, no variable is declared.
	 */
	public VariableInfo[] getVariableInfo(TagData data) {
		String into = data.getAttributeString("into");
		if (into == null) return null;
		VariableInfo info = new VariableInfo(
			into,
			"java.lang.Integer",	// class name of type, an Integer.
			true,				// declares a new variable.
			VariableInfo.AT_END	// in scope after the end tag
		);
		VariableInfo[] ret = { info };
		return ret;
	}
}
