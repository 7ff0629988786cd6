<%@ taglib uri="urn:com.cj.dom" prefix="dom" %>
<dom:parse id="a"><r><x n="1">X</x></r></dom:parse><dom:parse id="b"><r><y n="2">Y</y></r></dom:parse>
<dom:forEach id="a" path="/"><dom:parse id="a">bad</dom:parse><dom:getNodeName/>|<dom:getNodeText/>|<dom:getNodeAttribute name="n"/>|<dom:getNodeCount path="/"/>|<dom:setNodeAttribute name="n" value="3"/><dom:setNodeText value="Z"/><dom:printTree/></dom:forEach>
[<dom:forEach id="b" path="/"><dom:getNodeName/>|<dom:getNodeText/>|<dom:getNodeAttribute name="n"/>|<dom:getNodeCount path="/"/>|<dom:setNodeAttribute name="n" value="3"/><dom:setNodeText value="Z"/><dom:printTree/></dom:forEach>]
