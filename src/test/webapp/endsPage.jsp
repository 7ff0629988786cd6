<%@ taglib uri="urn:com.cj.dom" prefix="dom" %>
<dom:parse id="doc"><lib><book id="b1"><title>Dune</title></book></lib></dom:parse>
A:[<dom:forEach id="doc" path="/"><dom:getNodeName/>#<dom:getNodeAttribute name="id"/> </dom:forEach>]
B:[after]
<dom:existsNode id="doc" path="/book"/>C<dom:existsNodeAttribute id="doc" path="/book" name="id"/>D<dom:getDomError id="doc"/>E<dom:getNodeCount id="doc" path="/" into="n"/>F${n}
