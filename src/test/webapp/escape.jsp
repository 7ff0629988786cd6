<%@ taglib uri="urn:com.cj.dom" prefix="dom" %>
<dom:parse id="doc"><r a="q&quot;t'&#10;">x &amp; y &lt; z<![CDATA[<c>]]><?pi data?><!-- note --><e/></r></dom:parse>
[<dom:printTree id="doc"/>]
