<%@ taglib uri="urn:com.cj.dom" prefix="dom" %>
<dom:parse id="x" xmlString="<r/>"><r/></dom:parse>
