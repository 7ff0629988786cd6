<%@ taglib uri="urn:com.cj.dom" prefix="dom" %>
<dom:parse id="nodtd"><!DOCTYPE lib SYSTEM "no-such.dtd"><lib><b>1</b></lib></dom:parse>
<dom:parse id="skip" ignoreDTD="true"><!DOCTYPE lib SYSTEM "no-such.dtd"><lib><b>1</b></lib></dom:parse>
[<dom:getDomError id="nodtd"/>|<dom:getNodeText id="skip" path="/b"/>]
